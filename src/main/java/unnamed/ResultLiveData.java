/*
 * A MediatorLiveData that can be tied to a BillingManager and that triggers product-detail queries
 * at most once every four hours.
 */
package unnamed;

import android.os.SystemClock;

import androidx.lifecycle.MediatorLiveData;

/**
 * A MediatorLiveData that other LiveData feed. Built with a BillingManager it holds the product
 * details of one product, and asks for them again when it becomes active and the last request is
 * more than four hours old.
 */
public final class ResultLiveData extends MediatorLiveData {
    public final BillingManager manager;

    public ResultLiveData() {
        // Without a manager, onActive never queries.
        this(null);
    }

    public ResultLiveData(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onActive() {
        // super.onActive has to run first so that the mediator starts observing its sources.
        super.onActive();
        // retryCapDelayMs starts four hours in the past, so the first activation queries.
        if (manager != null && SystemClock.elapsedRealtime() - manager.retryCapDelayMs > 14400000L) {
            // The stamp is set before the query, so a second activation soon after does not query
            // again even while the first is pending. Example: 5 hours after the stamp, 18,000,000
            // > 14,400,000 and it queries; after 3 hours it does not.
            manager.retryCapDelayMs = SystemClock.elapsedRealtime();
            manager.queryProductDetails();
        }
    }
}
