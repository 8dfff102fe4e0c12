package unnamed;

/**
 * Forwards both callbacks to the delegate, if one is set.
 */
public final class DelegatingCallback extends DelegateBase implements StateListener {

    /**
     * The delegate that receives the callbacks.
     */
    public StateListener delegate;

    /**
     * Both callbacks are synchronized on this instance, and a null delegate drops the call.
     */
    @Override
    public final synchronized void onActivate() {
        if (delegate != null) {
            delegate.onActivate();
        }
    }

    @Override
    public final synchronized void onDeactivate() {
        if (delegate != null) {
            delegate.onDeactivate();
        }
    }

}
