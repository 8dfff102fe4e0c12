// Stand-in for Pangle's video cache: a cached video.
package unnamed;

public final class CachedVideo {
    public String key;
    public String directory;

    public String getKey() {
        return key;
    }

    public String getDirectory() {
        return directory;
    }
}
