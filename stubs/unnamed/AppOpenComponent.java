// Stand-in for Google Mobile Ads' internal app-open ad component.
package unnamed;

public final class AppOpenComponent {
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
        public void notifyFailure() {
        }
    }

    public static final class Builder {
        public AppOpenComponent build() {
            return new AppOpenComponent();
        }
    }
}
