// Stand-in for the owner of an SDK file cache.
package unnamed;

public final class CacheOwner {
}
