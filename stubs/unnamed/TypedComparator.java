// Stand-in for Pangle's video cache: the file comparator (newest first).
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class TypedComparator implements Comparator {
    public TypedComparator(int kind) {
    }

    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
    }
}
