// Stand-in for Firebase components' Deferred.
package unnamed;

public interface DeferredDependency {
}
