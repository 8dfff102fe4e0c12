// Stand-in for an ads SDK broadcast callback (MultiTypeReceiver type 0).
package unnamed;

public interface ReceiverTarget {
    void onBroadcast();
}
