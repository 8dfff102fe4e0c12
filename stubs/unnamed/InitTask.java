// Stand-in for Google Mobile Ads' internal initialization task: runs the initializer's
// initialize() on the executor it is given to (kind 0 background, 1 secondary).
package unnamed;

public final class InitTask implements Runnable {
    public final MobileAdsInitializer initializer;

    public InitTask(MobileAdsInitializer initializer, int kind) {
        this.initializer = initializer;
    }

    @Override
    public void run() {
        synchronized (initializer.stateLock) {
            initializer.initialize();
        }
    }
}
