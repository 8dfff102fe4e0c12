// Stand-in for DataTransport's scheduler interface.
package unnamed;

public interface EventScheduler {
}
