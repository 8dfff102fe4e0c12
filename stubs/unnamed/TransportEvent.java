// Stand-in for DataTransport's event (payload and priority).
package unnamed;

public final class TransportEvent {
    public Object payload;
    public Object priority;
}
