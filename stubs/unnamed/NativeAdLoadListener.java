// Stand-in for Google Mobile Ads' internal native ad load listener.
package unnamed;

public interface NativeAdLoadListener {
    void onLoaded(Object ad);

    void onFailed();
}
