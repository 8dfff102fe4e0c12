// Stand-in for Google Mobile Ads' flag registry: each flag reads its default value.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final Map values = new ConcurrentHashMap();
}
