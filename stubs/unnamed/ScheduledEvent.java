// Stand-in for DataTransport's scheduled event.
package unnamed;

public final class ScheduledEvent {
}
