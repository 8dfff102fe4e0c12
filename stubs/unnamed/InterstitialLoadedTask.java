// Stand-in for Google Mobile Ads' internal interstitial-loaded notice task: notifies nobody.
package unnamed;

public final class InterstitialLoadedTask implements Runnable {
    public final Object owner;
    public final int kind;

    public InterstitialLoadedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
