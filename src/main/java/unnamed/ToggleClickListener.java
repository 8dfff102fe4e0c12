package unnamed;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Forwards the click to the toggle button. Every listenerId reaches the default branch.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int listenerId;
    public final ToggleButton toggleButton;

    public ToggleClickListener(ToggleButton button, int id) {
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
