// Stand-in for Google Mobile Ads' error helper and Pangle's video cache limits.
package unnamed;

public final class AdUtil {
    public static int rewardFullCacheLimit = 10;
    public static int splashCacheLimit = 10;
    public static int brandCacheLimit = 10;
    public static int defaultCacheLimit = 10;

    /** Error code 0 is an internal error. */
    public static AdError toAdError(Throwable throwable, Object responseInfo) {
        return new AdError(0);
    }
}
