// Stand-in for Firebase components' publisher that refuses undeclared events.
package unnamed;

public final class RestrictedPublisher implements EventPublisher {
}
