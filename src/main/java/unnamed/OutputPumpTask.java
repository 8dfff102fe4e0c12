/*
 * Runs one of ActivityMain's deferred tasks, chosen by kind, and also answers the buttons of the
 * rate dialog that it builds. Kind 0 refreshes the status views. Kind 3 shows the dialog with this
 * same object as the listener of all three buttons, and onClick then records the answer through
 * the app's preferences editor reached via state. Only the RaterState constructor sets state; the
 * other two constructors leave it null, so they suit only kinds that never show the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.talnetor.ActivityMain;
import com.talnetor.R;
import com.talnetor.SupersonicApp;

/**
 * ActivityMain's tasks, by kind: 0 refreshes the status views once the layout is done, 1 is the
 * start-up task that consumes the activity's hidden key arrays (not rebuilt: it does nothing), 3
 * shows the rate prompt, whose answers write "e" (rated or never) or start the count again
 * (later).
 */
public final class OutputPumpTask implements Runnable, DialogInterface.OnClickListener {
    public final int kind;
    public final ActivityMain activity;
    public final RaterState state;

    /**
     * editor is not stored, and state stays null.
     */
    public OutputPumpTask(int kind, ActivityMain activity, SharedPreferences.Editor editor) {
        this(null, activity, kind);
    }

    public OutputPumpTask(RaterState state, ActivityMain activity, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    public OutputPumpTask(int kind, ActivityMain activity, View rootView) {
        this(null, activity, kind);
    }

    @Override
    public void run() {
        // Kinds other than 0 and 3, kind 1 among them, go to default and do nothing.
        switch (kind) {
            case 0:
                activity.updateStatusViews();
                break;
            case 3:
                // The task can run after the activity has started closing; a dialog shown on a
                // finishing or destroyed window fails, so it returns first.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.main_rate_title)
                        .setMessage(R.string.main_rate_message)
                        .setPositiveButton(R.string.main_rate_now, this)
                        .setNeutralButton(R.string.main_rate_later, this)
                        .setNegativeButton(R.string.main_rate_never, this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = ((SupersonicApp) state.app).prefsEditor;
        // Later: q becomes 1 and y gets the current wall-clock time in milliseconds, while e is
        // left unset, so the prompt stays eligible.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            editor.putLong("q", 1L).putLong("y", System.currentTimeMillis()).apply();
            return;
        }
        // Rate now and never both reach this line, and e is written before the store is opened, so
        // even a failed launch counts as answered.
        editor.putBoolean("e", true).apply();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                // Opens the listing for this app's own package name; if nothing handles the URI,
                // the exception is swallowed and nothing else happens.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
