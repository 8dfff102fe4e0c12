package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.talnetor.R;

/**
 * System back on the Help (kind 1) and Settings (kind 2) screens: finishes with the slide-back
 * animation.
 */
public final class BackHandler extends OnBackPressedCallback {
    public final Activity activity;

    public BackHandler(Activity activity, int kind) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }
}
