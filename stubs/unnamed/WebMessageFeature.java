// Stand-in for AndroidX webkit's internal feature table: web message listeners are not supported here.
package unnamed;

public final class WebMessageFeature {
    public static final WebMessageFeature LISTENER = new WebMessageFeature();

    public boolean isSupportedByWebView() {
        return false;
    }

    public static UnsupportedOperationException unsupportedException() {
        return new UnsupportedOperationException("Web message listeners are not supported here.");
    }
}
