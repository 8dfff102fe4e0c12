// Stand-in for DataTransport's event store.
package unnamed;

public final class EventStore {
}
