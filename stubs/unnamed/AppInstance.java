// Stand-in for FirebaseApp (context, deleted check, default-app check).
package unnamed;

import android.content.Context;

public final class AppInstance {
    public Context context;

    public void checkNotDeleted() {
    }

    public boolean isDefaultApp() {
        // Always false, unlike FirebaseApp, which gives true for the default app.
        return false;
    }
}
