/*
 * Collects the DNS server addresses of the active network as strings. build makes a new list on
 * each call and keeps no state apart from the context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Loads the extra ping targets: the DNS servers of the active network. The list is reloaded on
 * every stabilizer start and connectivity change, so it follows the current network.
 */
public final class ConfigBuilder {
    public final Context context;

    public ConfigBuilder(Context context) {
        this.context = context;
    }

    public ArrayList<String> build() {
        ArrayList<String> hosts = new ArrayList<>();
        // Any exception is swallowed, and whatever was collected so far is returned, which may be
        // nothing.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            // When there is no active network, or no link properties for it, the result is an
            // empty list.
            LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
            if (properties != null) {
                for (InetAddress server : properties.getDnsServers()) {
                    String host = server.getHostAddress();
                    // Duplicate addresses are dropped, so a server listed twice appears once among
                    // the ping targets.
                    if (host != null && !hosts.contains(host)) {
                        hosts.add(host);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return hosts;
    }
}
