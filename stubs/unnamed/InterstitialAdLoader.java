// Stand-in for Google Mobile Ads' internal interstitial ad loader.
package unnamed;

import java.util.concurrent.Executor;

public final class InterstitialAdLoader {
    public Object currentRequest;
    public final Executor executor = AdExecutors.DIRECT;
    public final TraceReporter reporter = new TraceReporter();
    public AdEventListener listener;
    public Object eventListener;
}
