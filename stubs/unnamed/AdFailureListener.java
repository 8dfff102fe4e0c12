// Stand-in for Google Mobile Ads' internal ad-failure listener.
package unnamed;

public interface AdFailureListener {
    void onAdFailed(AdError error);
}
