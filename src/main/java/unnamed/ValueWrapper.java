/*
 * Holds one Source reference, fixed at construction and exposed as a final field.
 */
package unnamed;

public final class ValueWrapper {
    public final Source source;
    public ValueWrapper(Source source) {
        this.source = source;
    }
}
