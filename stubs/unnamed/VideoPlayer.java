// Stand-in for Pangle's video cache: the live players (none here).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class VideoPlayer {
    public static final Map INSTANCES = new HashMap();

    public CachedVideo video;
}
