// Stand-in for Google Mobile Ads' internal rewarded ad component.
package unnamed;

public final class RewardedComponent {
    public final ProviderRef failureListeners = new ProviderRef();

    public AdConfig config() {
        return new AdConfig();
    }

    public Events events() {
        return new Events();
    }

    public static final class Events {
        public final FailureHandler failureHandler = new FailureHandler();
    }

    public static final class FailureHandler {
        /**
         * Empty here, so no failure listener is ever told.
         */
        public void notifyFailure() {
        }
    }

    public static final class Builder {
        public RewardedComponent build() {
            return new RewardedComponent();
        }
    }
}
