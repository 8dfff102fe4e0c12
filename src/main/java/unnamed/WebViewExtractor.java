/*
 * Checks the web view of an ad response. It returns the stored source unchanged when the check
 * passes and throws AdLoadException otherwise.
 */
package unnamed;

public final class WebViewExtractor implements ResultExtractor {
    public final int kind;
    public final AsyncResultSource source;

    public WebViewExtractor(AsyncResultSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final AsyncResult extract(Object obj) throws AdLoadException {
        int i = this.kind;
        AdWebView webView = (AdWebView) obj;
        // Kind 0 needs only a non-null web view; every other kind also needs its video view.
        switch (i) {
            case 0:
                if (webView != null) {
                    return this.source;
                }
                throw new AdLoadException(1, "Retrieve Web View from image ad response failed.");
            default:
                if (webView == null || webView.getVideoView() == null) {
                    throw new AdLoadException(1, "Retrieve video view in html5 ad response failed.");
                }
                return this.source;
        }
    }
}
