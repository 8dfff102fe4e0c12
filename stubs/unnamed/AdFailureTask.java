// Stand-in for Google Mobile Ads' internal failure-notice task: notifies nobody.
package unnamed;

public final class AdFailureTask implements Runnable {
    public AdFailureTask(int kind, Object owner, Object argument) {
    }

    @Override
    public void run() {
    }
}
