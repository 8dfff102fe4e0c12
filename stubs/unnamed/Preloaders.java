// Stand-in for Pangle's video cache: the active preloaders (none here).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Preloaders {
    public static final Map ACTIVE = new HashMap();
}
