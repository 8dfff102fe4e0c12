/*
 * Plain mutable holder for a millisecond timestamp, a version and flags; it has no methods.
 */
package unnamed;

public final class CounterSnapshot {
    public long timestampMillis;
    public int version;
    public int flags;
}
