// Stand-in for a Google Mobile Ads internal object built during initialization; it does nothing.
package unnamed;

import android.content.Context;

public final class ComponentWarmer {
    public ComponentWarmer(Context context) {
    }
}
