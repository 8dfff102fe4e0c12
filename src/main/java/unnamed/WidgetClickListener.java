/*
 * Routes each button by its kind: 0 starts the settings screen and waits for its result, and any
 * other value closes the upgrade screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.talnetor.ActivityProUpgradeWidget;
import com.talnetor.ActivitySettings;

/**
 * The two buttons of ActivityProUpgradeWidget. Kind 0 (Upgrade) opens ActivitySettings with "ip",
 * which starts the PRO purchase there; its result comes back with request code 50. Kind 1 (Cancel)
 * finishes, leaving RESULT_CANCELED for ActivityConfigureWidgetFC.
 */
public final class WidgetClickListener implements View.OnClickListener {
    public final ActivityProUpgradeWidget activity;
    public final int kind;

    public WidgetClickListener(ActivityProUpgradeWidget activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // Starting for a result keeps this screen open behind the settings screen, so it can
            // react when the purchase returns under request code 50.
            activity.startActivityForResult(new Intent(activity, ActivitySettings.class).putExtra("ip", true), 50);
        } else {
            activity.finish();
        }
    }
}
