// Stand-in for Pangle's video cache: the video and temp file of a key.
package unnamed;

import java.io.File;

public final class CacheFiles {
    public static File videoFile(String key, String directory) {
        return new File(directory, key);
    }

    public static File tempFile(String key, String directory) {
        return new File(directory, key + ".temp");
    }
}
