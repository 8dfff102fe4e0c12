// Stand-in for Google Mobile Ads' internal banner delegate (BaseAdView's client-side holder of the
// remote ad manager); there is no remote here.
package unnamed;

public final class AdViewDelegate {
    public AdRemote remote;
}
