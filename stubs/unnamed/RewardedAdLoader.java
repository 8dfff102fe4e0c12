// Stand-in for Google Mobile Ads' internal rewarded ad loader.
package unnamed;

import java.util.concurrent.Executor;

public final class RewardedAdLoader {
    public Object currentRequest;
    public final Executor executor = AdExecutors.DIRECT;
    public final TraceReporter reporter = new TraceReporter();
    public final AdHolder adHolder = new AdHolder();
    public RewardedAdListener listener;

    public RewardedComponent.Builder createComponent(RewardedRequest request) {
        return new RewardedComponent.Builder();
    }

    public static final class AdHolder {
        /** No component is ever held. */
        public Object peek() {
            return null;
        }
    }
}
