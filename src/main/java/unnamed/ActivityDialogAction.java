package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.talnetor.ActivityMain;
import com.talnetor.ServiceForeground;

/**
 * Kind 4, "Connect now?" answered Yes: starts a reconnect ("jy").
 */
public final class ActivityDialogAction implements DialogInterface.OnClickListener {
    public final ActivityMain activity;
    public final int kind;

    public ActivityDialogAction(ActivityMain activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 4) {
            activity.startService(new Intent(activity, ServiceForeground.class).putExtra("jy", true));
        }
    }
}
