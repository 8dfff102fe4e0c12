// Stand-in for Google Mobile Ads' internal rewarded ad request.
package unnamed;

public final class RewardedRequest {
}
