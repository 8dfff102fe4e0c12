// Stand-in for an ads SDK sync callback (MultiTypeReceiver type 6).
package unnamed;

public interface SyncTarget {
    void sync();
}
