// Stand-in for Pangle's video cache: a video preloader.
package unnamed;

public final class Preloader {
    public CachedVideo video;
}
