/*
 * Handles two dashboard clicks, chosen by kind. Kind 0 sends ServiceForeground an intent with
 * "jy", adds "4b" when the app reports a forced stop, and then sends MainFragment widget update 3.
 * Any other kind opens the system Wi-Fi settings.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.talnetor.ActivityMain;
import com.talnetor.ServiceForeground;

/**
 * Kind 0, Force connect: starts a reconnect ("jy"), or stops the running one ("jy" with "4b").
 * Kind 1, the Wi-Fi light: opens the Wi-Fi settings.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final ActivityMain activity;
    public final int kind;

    public FragmentClickListener(MainFragment fragment, ActivityMain activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            Intent intent = new Intent(activity, ServiceForeground.class).putExtra("jy", true);
            if (activity.supersonicApp.getForceStopped()) {
                intent.putExtra("4b", true);
            }
            activity.startService(intent);
            MainFragment.sendWidgetUpdate(activity, 3);
        } else {
            // A device without a Wi-Fi settings screen throws ActivityNotFoundException here; the
            // click then does nothing.
            try {
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
