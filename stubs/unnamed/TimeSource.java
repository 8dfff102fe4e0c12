// Stand-in for DataTransport's clock.
package unnamed;

public final class TimeSource {
}
