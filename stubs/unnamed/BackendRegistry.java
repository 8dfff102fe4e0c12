// Stand-in for DataTransport's backend registry.
package unnamed;

public final class BackendRegistry {
}
