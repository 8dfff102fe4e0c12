/*
 * When the privacy-options form closes, with or without an error, this clears the app's current
 * activity and resets the activity's orientation to unspecified. It then starts the ads SDK only
 * if the consent manager now allows ad requests and dispatcher.shouldShowConsent() is true.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.talnetor.SupersonicApp;

/**
 * Closing of the privacy-options form (Dispatcher.showPrivacyOptionsForm): frees the
 * current-activity slot and the orientation, and starts the ads when the choice made now allows
 * them.
 */
public final class FormCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final Dispatcher dispatcher;
    public final Activity activity;

    public FormCallback(Dispatcher dispatcher, Activity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void onConsentFormDismissed(Object formError) {
        SupersonicApp app = (SupersonicApp) dispatcher.receiverMap;
        app.setCurrentActivity(null);
        // Any failure while resetting the orientation is swallowed, so the ad check below still
        // runs.
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {
        }
        if (((ConsentManager) dispatcher.baseContext).canRequestAds() && dispatcher.shouldShowConsent()) {
            app.initSdk(true);
        }
    }
}
