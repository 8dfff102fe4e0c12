/*
 * Acts only when the loader's e flag is set. With no ready Ss0, a pending m and the x5 flag on, it
 * combines the config's V() and O() futures and attaches a JU listener on the background executor.
 * With a ready Ss0, it posts fi0 on the callback executor for the config's web view.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class fp0 implements Sl0 {
    public final Fo0 a;
    public final Go0 b;
    public final Executor c;
    public final Executor d;

    public fp0(Fo0 config, Go0 loader, Executor callbackExecutor, Ig0 backgroundExecutor) {
        this.a = config;
        this.b = loader;
        this.c = callbackExecutor;
        this.d = backgroundExecutor;
    }

    @Override
    public final void w() {
        if (this.b.e) {
            Fo0 config = this.a;
            Ss0 ready = config.T();
            if (ready == null) {
                Zx pending;
                // m is read under the config's lock.
                synchronized (config) {
                    pending = config.m;
                }
                if (pending != null && ((Boolean) g90.d.c.a(l90.x5)).booleanValue()) {
                    Zx first = config.V();
                    Kg0 second = config.O();
                    if (!(first == null || second == null)) {
                        xD0 combined = new PD0(eC0.w(new Zx[]{first, second}), false);
                        combined.b(new YD0(0, combined, new JU(26, this)), this.d);
                    }
                    // Returns even when either future is missing, in which case no listener is
                    // attached.
                    return;
                }
            }
            // When there is no ready Ss0 and the pending path was not taken, w() ends without
            // doing anything.
            if (ready != null) {
                Zh0 webView = config.Q();
                Zh0 fallback = config.R();
                // Prefers the config's web view (Q) and falls back to its R().
                webView = webView == null ? fallback == null ? null : fallback : webView;
                if (webView != null) {
                    this.c.execute(new fi0(webView, 4));
                }
            }
        }
    }
}
