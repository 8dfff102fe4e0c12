// Stand-in for media3's audio capabilities lookup inside an ads SDK (MultiTypeReceiver type 12); it finds none.
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class CapabilitiesResolver {
    private CapabilitiesResolver() {}

    public static Object resolve(Context context, Intent intent, OutputAttributes attributes, RoutedDevice device) {
        return null;
    }
}
