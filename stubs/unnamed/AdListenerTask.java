// Stand-in for Google Mobile Ads' internal listener-notice task: notifies nobody.
package unnamed;

public final class AdListenerTask implements Runnable {
    public AdListenerTask(int kind, Object owner, Object argument) {
    }

    @Override
    public void run() {
    }
}
