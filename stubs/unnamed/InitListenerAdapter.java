// Stand-in for Google Mobile Ads' internal initialization callback; no remote client calls it here.
package unnamed;

public final class InitListenerAdapter {
    public InitListenerAdapter(int kind, MobileAdsInitializer initializer) {
    }
}
