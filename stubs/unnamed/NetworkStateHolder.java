// Stand-in for a media player network-type observer inside an ads SDK (MultiTypeReceiver type 4).
package unnamed;

public final class NetworkStateHolder {
    private static final NetworkStateHolder INSTANCE = new NetworkStateHolder();

    public static NetworkStateHolder getInstance() {
        return INSTANCE;
    }

    public void refresh() {
    }
}
