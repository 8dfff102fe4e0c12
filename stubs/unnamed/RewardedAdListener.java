// Stand-in for Google Mobile Ads' internal rewarded ad listener.
package unnamed;

public interface RewardedAdListener {
    void onAdFailed(AdError error);

    void notifyLoaded();
}
