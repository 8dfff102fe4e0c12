/*
 * Runs one deferred action, chosen by kind, on the object held in target, which is cast to the
 * type that kind expects.
 */
package unnamed;

import com.talnetor.SupersonicApp;

/**
 * A deferred retry, by kind: 2 reconnects BillingManager's billing client, 12 loads the next
 * interstitial after one closes, 17 initialises the ads SDK off the main thread.
 */
public final class RetryConnectionTask implements Runnable {
    public final int kind;
    public final Object target;

    public RetryConnectionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                BillingManager manager = (BillingManager) target;
                // The manager is passed as the connection listener, so its own callbacks receive
                // the outcome.
                manager.billingClient.startConnection(manager);
                break;
            }
            case 12: {
                // The shared counter is reset before loading, so the new load starts from zero.
                AdManager.retryCount.set(0);
                ((AdManager) target).load();
                break;
            }
            default:
                ((SupersonicApp) target).initAds();
                break;
        }
    }
}
