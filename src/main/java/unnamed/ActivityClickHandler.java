package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnetor.ActivityAbout;
import com.talnetor.ActivityHelp;
import com.talnetor.ActivityInstructions;
import com.talnetor.ActivityIntro;

/**
 * The Help screen's buttons that open another screen through openActivityWithAd (request 395):
 * 0 About, 1 the instructions (with "k5", which hides their "don't show" box), 2 the introduction
 * as a revisit ("t3").
 */
public final class ActivityClickHandler implements View.OnClickListener {
    public final ActivityHelp help;
    public final Activity activity;
    public final int kind;

    public ActivityClickHandler(ActivityHelp help, Activity activity, int kind) {
        this.help = help;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (kind) {
            case 0:
                intent = new Intent(activity, ActivityAbout.class);
                break;
            case 1:
                intent = new Intent(activity, ActivityInstructions.class).putExtra("k5", true);
                break;
            default:
                intent = new Intent(activity, ActivityIntro.class).putExtra("t3", true);
                break;
        }
        help.app.openActivityWithAd(intent, activity);
    }
}
