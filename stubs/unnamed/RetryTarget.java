// Stand-in for an ads SDK retry callback (MultiTypeReceiver type 7).
package unnamed;

public interface RetryTarget {
    void retry(int reason);
}
