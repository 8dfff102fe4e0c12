/*
 * Implements both consent callbacks in one class, with the kind and two untyped fields deciding
 * what happens. For kind 3, first is the Activity and second is the kind-2 step to run next. For
 * kind 2, first is the Dispatcher and second is the Activity. Each callback returns at once for a
 * kind it does not serve.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.talnetor.SupersonicApp;

/**
 * Steps of the consent gate (Dispatcher type 4). Kind 3 follows a finished consent-info update: it
 * shows the consent form if one is required (the stand-in never requires one) and then hands on to
 * kind 2. Kind 2 ends the gathering: it frees the current-activity slot and the orientation, then
 * starts the ads when consent allows them, or explains why they cannot run.
 */
public final class ConsentStep implements ConsentManager.OnConsentInfoUpdateSuccessListener,
        ConsentForm.OnConsentFormDismissedListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ConsentStep(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (kind == 3) {
            ConsentForm form = (ConsentForm) ((ConsentFormStore) ConsentLoader.get((Activity) first).formStoreProvider.get()).formRef.get();
            // When a form is shown, the kind-2 step runs when it is dismissed. Without a form,
            // that step runs at once with no error.
            if (form != null) {
                form.show((Activity) first, (ConsentStep) second);
            } else {
                ((ConsentStep) second).onConsentFormDismissed(null);
            }
        }
    }

    @Override
    public void onConsentFormDismissed(Object formError) {
        if (kind != 2) {
            return;
        }
        Dispatcher dispatcher = (Dispatcher) first;
        Activity activity = (Activity) second;
        SupersonicApp app = (SupersonicApp) dispatcher.receiverMap;
        // The slot is cleared whether or not ads end up starting.
        app.setCurrentActivity(null);
        try {
            // Releases the orientation held while gathering.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {
        }
        // Both checks must pass before the SDK starts. Otherwise the consent dialog is shown on
        // the same activity.
        if (((ConsentManager) dispatcher.baseContext).canRequestAds() && dispatcher.shouldShowConsent()) {
            // Consent is settled: later starts initialise the SDK at once.
            app.prefsEditor.putBoolean("fd", true).apply();
            app.initSdk(true);
        } else {
            dispatcher.showConsentDialog(activity);
        }
    }
}
