package unnamed;

import java.util.RandomAccess;

/**
 * A list base that supports fast indexed access.
 */
public abstract class RandomAccessList extends BaseList implements RandomAccess {

    /**
     * Implementing RandomAccess lets generic list algorithms use indexed loops, so subclasses need
     * fast get(index).
     */
    protected RandomAccessList() {
        super(false);
    }

}
