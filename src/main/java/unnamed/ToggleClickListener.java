package unnamed;

import android.view.View;

/**
 * Forwards the click to the target view (a toggle or a button), so a tap on a row's label works
 * like a tap on its control. Every listenerId reaches the default branch.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int listenerId;
    public final View toggleButton;

    public ToggleClickListener(View button, int id) {
        this.listenerId = id;
        this.toggleButton = button;
    }

    @Override
    public void onClick(View view) {
        switch (listenerId) {
            default:
                toggleButton.performClick();
                return;
        }
    }
}
