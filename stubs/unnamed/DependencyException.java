// Stand-in for Firebase components' DependencyException.
package unnamed;

public final class DependencyException extends RuntimeException {
    public DependencyException(String message) {
        super(message);
    }
}
