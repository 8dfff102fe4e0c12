package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A list iterator over a {@link ReadOnlyList} that does not support modification.
 */
public final class ReadOnlyListIterator extends IteratorBase implements ListIterator {

    /**
     * How many items are in the target list.
     */
    public final int size;

    /**
     * The index of the next item that will be returned.
     */
    public int index;

    /**
     * The list being iterated.
     */
    public final ReadOnlyList list;

    /**
     * Creates an iterator that starts at the given index.
     */
    public ReadOnlyListIterator(ReadOnlyList list, int initialIndex) {
        super(0);
        // The size is captured once, so later changes to the list length are not seen by this
        // iterator.
        this.size = list.size();
        // The start index is checked against the captured size before it is stored.
        IndexChecks.checkPosition(initialIndex, this.size);
        this.index = initialIndex;
        this.list = list;
    }

    /**
     * Always throws, as insertion is not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws, as replacing elements is not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        // next returns the item at index and then advances. previous decrements first, so next
        // followed by previous returns the same item.
        return this.get(this.index++);
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        }
        return this.get(--this.index);
    }

    @Override
    public final int previousIndex() {
        // Gives -1 at the start of the list, as ListIterator requires.
        return this.index - 1;
    }

    /**
     * Returns the list element at the given position.
     */
    public final Object get(int location) {
        return this.list.get(location);
    }

}
