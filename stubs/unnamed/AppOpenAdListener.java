// Stand-in for Google Mobile Ads' internal app-open ad listener.
package unnamed;

public interface AppOpenAdListener {
    void onAdFailed(AdError error);
}
