// Stand-in for Kotlin's StateFlow.
package unnamed;

public interface ValueFlow {
}
