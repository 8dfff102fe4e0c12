// Stand-in for Google Mobile Ads' internal initialization callback, which hands the remote client's
// completion back to the initializer (kind 1).
package unnamed;

public final class InitListenerAdapter {
    public final int kind;
    public final MobileAdsInitializer initializer;

    public InitListenerAdapter(int kind, MobileAdsInitializer initializer) {
        this.kind = kind;
        this.initializer = initializer;
    }

    public void onInitialized() {
        initializer.initialize();
    }
}
