// Stand-in for DataTransport's transport context.
package unnamed;

public final class TransportContext {
    /**
     * Returns itself and ignores the priority, unlike DataTransport, which builds a new context.
     */
    public TransportContext withPriority(Object priority) {
        return this;
    }
}
