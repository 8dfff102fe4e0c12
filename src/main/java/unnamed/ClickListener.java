/*
 * Turns a view click into a back press on the Settings activity.
 */
package unnamed;

import android.view.View;

import com.talnetor.ActivitySettings;

/**
 * The Settings screen's back arrow (kind 1): the same as system back, which BackHandler handles.
 */
public final class ClickListener implements View.OnClickListener {
    public final ActivitySettings activity;

    /**
     * The kind argument is ignored, so every instance behaves the same.
     */
    public ClickListener(int kind, ActivitySettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
