/*
 * Only the two values are kept, so the meaning of a pair has to be known from the place where it
 * is used.
 */
package unnamed;

/**
 * Two values under a tag. Tag 18 is a queued local broadcast: the intent and the receiver
 * entries it matched.
 */
public final class TaggedPair {
    public final Object first;
    public final Object second;

    public TaggedPair(int tag, Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
