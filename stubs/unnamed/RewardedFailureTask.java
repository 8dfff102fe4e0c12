// Stand-in for Google Mobile Ads' internal rewarded failure-notice task: notifies nobody.
package unnamed;

public final class RewardedFailureTask implements Runnable {
    public RewardedFailureTask(int kind, Object owner, Object argument) {
    }

    @Override
    public void run() {
    }
}
