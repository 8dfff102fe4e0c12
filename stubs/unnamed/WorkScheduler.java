// Stand-in for DataTransport's work scheduler.
package unnamed;

public final class WorkScheduler {
}
