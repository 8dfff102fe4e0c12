// Stand-in for Kotlin's map helpers.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtil {
    public static LinkedHashMap mutableCopy(Map map) {
        return new LinkedHashMap(map);
    }
}
