// Stand-in for Pangle's video cache: one cache directory's files and limit.
package unnamed;

import java.io.File;

public final class CacheDir {
    public final File[] files;
    public final int limit;

    public CacheDir(File[] files, int limit) {
        this.files = files;
        this.limit = limit;
    }
}
