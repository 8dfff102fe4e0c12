// Stand-in for Google Mobile Ads' internal interstitial-loaded notice task: notifies nobody.
package unnamed;

public final class InterstitialLoadedTask implements Runnable {
    public InterstitialLoadedTask(Object owner, int kind) {
    }

    @Override
    public void run() {
    }
}
