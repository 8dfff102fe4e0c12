// Stand-in for the IAB Open Measurement SDK's session context.
package unnamed;

import android.webkit.WebView;

public final class SessionContext {
    public SessionContext(OmPartner partner, WebView webView, String contentUrl, String customReference, ContentKind kind) {
    }
}
