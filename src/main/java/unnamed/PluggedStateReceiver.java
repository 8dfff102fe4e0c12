/*
 * Reacts to battery-status broadcasts by switching the ADB-instructions screen between two
 * layouts. On USB power it hides the charging views and starts or resumes the shared AdbSetupTask.
 * Otherwise it shows the charging views and the progress indicator. The last "plugged" value is
 * remembered, so a repeated broadcast with the same value does nothing. The task lives in the
 * static AdbTaskState.task, so every receiver instance shares it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnetor.ActivityAdbInstructions;

public final class PluggedStateReceiver extends BroadcastReceiver {
    /**
     * Starts at -1, the same default used when "plugged" is missing, so an intent without the
     * extra is ignored until some other value has arrived.
     */
    public int lastPluggedState = -1;
    public final TextView chargingTitle;
    public final TextView chargingSubtitle;
    public final ImageView chargingIcon;
    public final TextView disconnectedTitle;
    public final TextView disconnectedSubtitle;
    public final TextView disconnectedIcon;
    public final ActivityAdbInstructions instructionsActivity;
    public final View actionButtonView;
    public final String deviceMessage;
    public final ProgressBar progressIndicator;

    public PluggedStateReceiver(TextView chargingTitle, TextView chargingSubtitle, ImageView chargingIcon,
                               TextView disconnectedTitle, TextView disconnectedSubtitle, TextView disconnectedIcon,
                               ActivityAdbInstructions instructionsActivity, View actionButtonView,
                               String deviceMessage, ProgressBar progressIndicator) {
        this.chargingTitle = chargingTitle;
        this.chargingSubtitle = chargingSubtitle;
        this.chargingIcon = chargingIcon;
        this.disconnectedTitle = disconnectedTitle;
        this.disconnectedSubtitle = disconnectedSubtitle;
        this.disconnectedIcon = disconnectedIcon;
        this.instructionsActivity = instructionsActivity;
        this.actionButtonView = actionButtonView;
        this.deviceMessage = deviceMessage;
        this.progressIndicator = progressIndicator;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;

        int pluggedState = intent.getIntExtra("plugged", -1);
        if (pluggedState == lastPluggedState) return;

        lastPluggedState = pluggedState;
        // Only USB counts here; AC, wireless and unplugged all take the else branch.
        if (pluggedState == BatteryManager.BATTERY_PLUGGED_USB) {
            chargingTitle.setVisibility(View.GONE);
            chargingSubtitle.setVisibility(View.GONE);
            chargingIcon.setVisibility(View.GONE);
            disconnectedTitle.setVisibility(View.GONE);
            disconnectedSubtitle.setVisibility(View.VISIBLE);
            disconnectedIcon.setVisibility(View.VISIBLE);

            AsyncTask currentTask = AdbTaskState.task;
            // An AsyncTask can execute only once, so a new one is built when none exists or the
            // last one finished. A PENDING task is executed, and a RUNNING one is left alone.
            if (currentTask == null || currentTask.getStatus() == AsyncTask.Status.FINISHED) {
                AdbTaskState.task = new AdbSetupTask(instructionsActivity, actionButtonView, deviceMessage);
                AdbTaskState.task.execute(new Void[0]);
            } else if (currentTask.getStatus() == AsyncTask.Status.PENDING) {
                currentTask.execute(new Void[0]);
            }
        } else {
            chargingTitle.setVisibility(View.VISIBLE);
            disconnectedTitle.setVisibility(View.VISIBLE);
            disconnectedSubtitle.setVisibility(View.GONE);
            disconnectedIcon.setVisibility(View.GONE);
            // The progress indicator is made visible here; the USB branch does not change it.
            progressIndicator.setVisibility(View.VISIBLE);
            chargingSubtitle.setVisibility(View.VISIBLE);
            chargingIcon.setVisibility(View.VISIBLE);
        }
    }
}
