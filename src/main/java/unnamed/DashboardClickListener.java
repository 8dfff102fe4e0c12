/*
 * One listener class serves every dashboard control, with its behaviour picked by the kind fixed
 * at construction. It works on ActivityMain's views and fields. The static permission check is
 * shared with ClickActionListener's auto-reconnector branch.
 */
package unnamed;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.talnetor.ActivityHelp;
import com.talnetor.ActivityMain;
import com.talnetor.ActivitySettings;
import com.talnetor.ServiceForeground;

/**
 * The dashboard's controls, by kind: 0 the auto-reconnector light and 3 the pinger light open
 * their log pages; 1 and 4, the icons, click their toggles; 2 the pinger toggle starts or stops
 * the pinger ("fe"); 5 Settings; 6 Help; 7 the mobile-data toggle; 8 the data light opens the
 * mobile network settings. A toggle that needs the notification permission (API 33) waits for it
 * and is clicked again once it is granted.
 */
public final class DashboardClickListener implements View.OnClickListener {
    public final ActivityMain activity;
    public final int kind;

    public DashboardClickListener(ActivityMain activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The pinger toggle (kind 2). */
    public DashboardClickListener(MainFragment fragment, ActivityMain activity) {
        this(activity, 2);
    }

    /**
     * Returns true only on API 33 and above when POST_NOTIFICATIONS has not been granted. Lower
     * API levels never need to wait for it.
     */
    public static boolean needsNotificationPermission(ActivityMain activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.viewPager.setCurrentItem(0);
                break;
            case 1:
                // performClick runs the toggle's own listener, so a click on the icon goes through
                // the same permission check as a click on the toggle.
                activity.primaryToggle.performClick();
                break;
            case 2: {
                ToggleButton toggle = activity.pingToggle;
                boolean start = toggle.isChecked();
                // Only starting the pinger can wait for the permission. Stopping is always sent at
                // once.
                if (start && needsNotificationPermission(activity)) {
                    // The toggle is unchecked and pendingPingClick records the request, so the
                    // click can be replayed once the permission is granted.
                    toggle.setChecked(false);
                    activity.pendingPingClick = true;
                    activity.requestNotificationPermission();
                    return;
                }
                // The extra "fe" carries the toggle's new state to ServiceForeground.
                activity.startService(new Intent(activity, ServiceForeground.class).putExtra("fe", start));
                MainFragment.sendWidgetUpdate(activity, 2);
                break;
            }
            case 3:
                activity.viewPager.setCurrentItem(2);
                break;
            case 4:
                activity.pingToggle.performClick();
                break;
            case 5:
                activity.supersonicApp.openActivityWithAd(new Intent(activity, ActivitySettings.class), activity);
                break;
            case 6:
                activity.supersonicApp.openActivityWithAd(new Intent(activity, ActivityHelp.class), activity);
                break;
            case 7: {
                ToggleButton toggle = activity.dataToggle;
                boolean enable = toggle.isChecked();
                try {
                    activity.switchMobileData(activity, enable);
                    // The next status refresh keeps the toggle as the user set it, until the
                    // change arrives.
                    activity.skipNextToggle = true;
                } catch (Exception e) {
                    // When the switch throws, the toggle goes back to its state before the click,
                    // and skipNextToggle is not set.
                    toggle.setChecked(!enable);
                }
                break;
            }
            default:
                // Every kind from 8 upward lands here. If no settings screen exists, the exception
                // is ignored and the click does nothing.
                try {
                    activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                } catch (ActivityNotFoundException ignored) {
                }
                break;
        }
    }
}
