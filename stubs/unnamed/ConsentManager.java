// Stand-in for the User Messaging Platform's consent information (ConsentInformation and its
// internal state).
// Consent is not required here: a finished info update stores status 1 (NOT_REQUIRED), after which
// ads may be requested; no form is ever needed.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsentManager {
    public final Object requestLock = new Object();
    public boolean requesting;
    public ConsentParams parameters;
    public final ConsentLoader loader;
    public final Store store;
    public final FormHolder formHolder = new FormHolder();
    public final Object stateLock = new Object();
    public boolean updating;

    public ConsentManager(Context context, ConsentLoader loader) {
        this.loader = loader;
        this.store = new Store(context.getSharedPreferences("consent_info", Context.MODE_PRIVATE));
    }

    /** UMP's getConsentInformation(context). */
    public static ConsentManager getInstance(Context context) {
        return (ConsentManager) ConsentLoader.get(context).managerProvider.get();
    }

    /** Consent status: 0 unknown, 1 not required, 2 required, 3 obtained. */
    public int getStatus() {
        return store.prefs.getInt("consent_status", 0);
    }

    public boolean isInitialized() {
        return store.prefs.contains("consent_status");
    }

    public boolean canRequestAds() {
        int status = getStatus();
        return status == 1 || status == 3;
    }

    /** Privacy-options requirement: 1, not required. */
    public int getPrivacyStatus() {
        // This is a fixed value. The real UMP takes this status from the last info update.
        return 1;
    }

    public void setUpdating(boolean updating) {
        synchronized (stateLock) {
            this.updating = updating;
        }
    }

    public void reset() {
        store.prefs.edit().clear().apply();
    }

    /** Called by a finished info update: consent is not required. */
    public void onInfoUpdated() {
        store.prefs.edit().putInt("consent_status", 1).apply();
        synchronized (requestLock) {
            requesting = false;
        }
        setUpdating(false);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(Object formError);
    }

    public static final class Store {
        public final SharedPreferences prefs;

        public Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }

    public static final class FormHolder {
        public final AtomicReference<Object> formRef = new AtomicReference<>();
    }
}
