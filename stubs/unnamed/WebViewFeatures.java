// Stand-in for AndroidX WebViewFeature: no feature is supported here.
package unnamed;

public final class WebViewFeatures {
    public static boolean isSupported(String feature) {
        return false;
    }
}
