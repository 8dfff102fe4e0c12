// Stand-in for a media player network-type listener inside an ads SDK (MultiTypeReceiver type 4).
package unnamed;

public interface NetworkChangeTarget {
    int sequence = 0;

    int readNetworkState();

    void onNetworkChanged(int networkType);
}
