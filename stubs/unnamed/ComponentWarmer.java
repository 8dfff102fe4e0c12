// Stand-in for a Google Mobile Ads internal object built during initialization; it holds the
// context and does nothing else.
package unnamed;

import android.content.Context;

public final class ComponentWarmer {
    public final Context context;

    public ComponentWarmer(Context context) {
        this.context = context;
    }
}
