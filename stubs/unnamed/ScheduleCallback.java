// Stand-in for DataTransport's schedule callback.
package unnamed;

public final class ScheduleCallback {
}
