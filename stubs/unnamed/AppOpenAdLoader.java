// Stand-in for Google Mobile Ads' internal app-open ad loader.
package unnamed;

import java.util.concurrent.Executor;

public final class AppOpenAdLoader {
    public Object currentRequest;
    public final Executor executor = AdExecutors.DIRECT;
    public final TraceReporter reporter = new TraceReporter();
    public final AdHolder adHolder = new AdHolder();
    public AppOpenAdListener listener;

    public AppOpenComponent.Builder createComponent(AppOpenRequest request) {
        return new AppOpenComponent.Builder();
    }

    public static final class AdHolder {
        /** No component is ever held. */
        public Object peek() {
            return null;
        }
    }
}
