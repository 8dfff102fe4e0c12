/*
 * Chooses between two consent-dialog actions by kind. Any kind other than 1 takes the Settings
 * path.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talnetor.ActivitySettings;

/**
 * Buttons of the consent dialog (Dispatcher.showConsentDialog). Kind 1 (try again) opens the
 * privacy options to change the choice; kind 0 (buy pro) opens Settings to buy the ad-free version.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final Dispatcher dispatcher;
    public final Activity activity;
    public final int kind;

    public DialogClickHandler(Dispatcher dispatcher, Activity activity, int kind) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            // The privacy options are shown on the same activity that hosted the dialog.
            dispatcher.showPrivacyOptionsForm(activity);
        } else {
            activity.startActivity(new Intent(activity, ActivitySettings.class).putExtra("ip", true));
        }
    }
}
