// Stand-in for the User Messaging Platform's main-thread helpers.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.Preconditions;

public final class MainThread {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void checkMainThread() {
        Preconditions.checkMainThread("Must be called on the main thread.");
    }
}
