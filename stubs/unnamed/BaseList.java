// Stand-in for the protobuf-lite list base (AbstractProtobufList) that RandomAccessList extends.
package unnamed;

import java.util.AbstractList;

public abstract class BaseList<E> extends AbstractList<E> {
    /**
     * The flag is ignored, while AbstractProtobufList stores it and rejects writes once the list
     * is immutable.
     */
    protected BaseList(boolean isMutable) {
    }
}
