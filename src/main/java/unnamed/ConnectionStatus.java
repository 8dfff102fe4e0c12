/*
 * Wraps a context to report whether the active network is connected. get creates a new instance on
 * every call.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether an active network is connected (the banners are shown and requested only then).
 */
public final class ConnectionStatus {
    public final Context context;

    private ConnectionStatus(Context context) {
        this.context = context;
    }

    public static ConnectionStatus get(Context context) {
        return new ConnectionStatus(context);
    }

    public boolean isActive() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // When there is no active network, isActive returns false instead of throwing.
        return ni != null && ni.isConnected();
    }
}
