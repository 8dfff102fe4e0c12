// Stand-in for Google Play services' dynamite module loader: no remote module here.
package unnamed;

import android.content.Context;

public final class DynamiteLoader {
    public static int getRemoteVersion(Context context, String moduleId, boolean force) {
        return 0;
    }
}
