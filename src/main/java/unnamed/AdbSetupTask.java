package unnamed;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;

import com.talnetor.ActivityAdbInstructions;
import com.talnetor.SupersonicApp;

/**
 * Runs while USB is plugged in during the ADB setup: waits until the permission named by pref "s"
 * is granted (by the adb command on the computer), then enables the action button.
 */
public final class AdbSetupTask extends AsyncTask<Void, Void, Boolean> {
    public final ActivityAdbInstructions activity;
    public final View actionButton;

    public AdbSetupTask(ActivityAdbInstructions activity, View actionButton, String deviceMessage) {
        this.activity = activity;
        this.actionButton = actionButton;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String permission = ((SupersonicApp) activity.getApplication()).prefs.getString("s", "");
        // Checks once a second for up to two minutes, or until the task is cancelled.
        for (int i = 0; i < 120 && !isCancelled(); i++) {
            if (activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean granted) {
        if (actionButton != null && !activity.isFinishing()) {
            actionButton.setEnabled(granted);
        }
    }
}
