/*
 * Handles every settings-changing button in one class. Three constructors each fill only the
 * fields their kind needs, and onClick switches on kind and reads just those fields. An instance
 * must be built with the constructor that matches its kind, because the other fields stay null.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import com.talnetor.ActivityInstructions;
import com.talnetor.ActivityMain;
import com.talnetor.ActivitySettings;
import com.talnetor.R;
import com.talnetor.ServiceForeground;
import com.talnetor.SupersonicApp;

/**
 * Buttons that act on settings, by kind: 0 the instructions window's OK (stores the "don't show"
 * choice when its box is checked, then closes); 1 Settings' restore defaults (resets the settings
 * pages' keys and restarts the screen); 2 the dashboard's auto-reconnector toggle (enables or
 * disables ReceiverConnectivityChanged and tells ServiceForeground with "gg"; with the notification
 * permission missing on API 33 it waits for it).
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Every constructor sets it and nothing changes it afterwards.
     */
    public final int kind;
    public ActivityInstructions instructions;
    public SupersonicApp app;
    public CheckBox checkBox;
    public ActivityMain activity;
    public SharedPreferences.Editor editor;
    public SettingsFragment settingsFragment;
    public ActivitySettings activitySettings;
    public FragmentActivity fragmentActivity;

    public ClickActionListener(ActivityInstructions instructions, SupersonicApp app, CheckBox checkBox, int kind) {
        this.instructions = instructions;
        this.app = app;
        this.checkBox = checkBox;
        this.kind = kind;
    }

    /**
     * The MainFragment argument is not stored. Kind 2 reads only the activity.
     */
    public ClickActionListener(MainFragment fragment, ActivityMain activity, SharedPreferences.Editor editor, int kind) {
        this.activity = activity;
        this.editor = editor;
        this.kind = kind;
    }

    /**
     * The AppPrefs argument is not kept. Kind 1 works through the editor, activitySettings and
     * fragmentActivity.
     */
    public ClickActionListener(SettingsFragment fragment, AppPrefs appPrefs, SharedPreferences.Editor editor,
                               ActivitySettings activitySettings, FragmentActivity activity, int kind) {
        this.settingsFragment = fragment;
        this.editor = editor;
        this.activitySettings = activitySettings;
        this.fragmentActivity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                // The settings of the three Settings pages go back to their defaults: "w", "i", "x",
                // "r" and the keys the services read. "ab" goes through prefsChanged, which onPause
                // stores when it restarts a running stabilizer.
                for (String key : new String[]{"w", "i", "x", "r", "c", "d", "n", "o", "1", ":", "z", "tg", "cc",
                        "f", "2", "~", "8", "9", "5"}) {
                    // The keys are removed rather than overwritten, so every later read falls back
                    // to its own default value.
                    editor.remove(key);
                }
                // apply changes the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
                activitySettings.prefsChanged = true;
                activitySettings.prefsValue = false;
                // "i" 0 is the automatic night mode.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                activitySettings.app.applyNightMode(-1);
                settingsFragment.returnToMain(fragmentActivity);
                break;
            }
            case 0: {
                SharedPreferences.Editor edit = app.prefsEditor;
                // When the app has no editor, the choice is not stored, but the screen still
                // closes.
                if (checkBox.isChecked() && edit != null) {
                    edit.putBoolean("showIntro", false);
                    edit.apply();
                    // The toast appears only when the choice was actually stored.
                    Toast.makeText(instructions, instructions.getString(R.string.you_can_read_inst_anytime), Toast.LENGTH_LONG).show();
                }
                instructions.finish();
                break;
            }
            case 2: {
                ToggleButton toggle = activity.primaryToggle;
                boolean on = toggle.isChecked();
                // On API 33 and above, with the notification permission missing, switching the
                // toggle on is undone and recorded in pendingConnectClick, so the click can be
                // repeated after the permission request. Switching it off never waits.
                if (on && DashboardClickListener.needsNotificationPermission(activity)) {
                    toggle.setChecked(false);
                    activity.pendingConnectClick = true;
                    activity.requestNotificationPermission();
                    return;
                }
                // The component's enabled state persists across restarts, and DONT_KILL_APP keeps
                // the process running while that state changes.
                activity.packageManager.setComponentEnabledSetting(activity.serviceComponent,
                        on ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                // The extra "gg" carries the toggle's new on/off state to ServiceForeground.
                activity.startService(new Intent(activity, ServiceForeground.class).putExtra("gg", on));
                MainFragment.sendWidgetUpdate(activity, 1);
                // The status views are refreshed last, after the component state has changed and
                // the service and widget have been told.
                activity.updateStatusViews();
                break;
            }
        }
    }
}
