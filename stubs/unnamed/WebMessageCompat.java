// Stand-in for AndroidX WebViewCompat's web message listener calls.
package unnamed;

import android.webkit.WebView;
import java.util.Set;

public final class WebMessageCompat {
    public static int apiLevel;

    public static Provider getProvider(WebView webView) {
        return new Provider();
    }

    /**
     * Registers nothing, unlike WebViewCompat.addWebMessageListener.
     */
    public static void addListener(WebView webView, String name, Set allowedOriginRules, Object listener) {
    }

    public static final class Provider {
        public Object boundary;
    }
}
