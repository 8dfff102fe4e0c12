/*
 * Handles window insets for ActivityHelp, chosen by kind. Kind 0 pads on every insets pass. Any
 * other kind unregisters itself on the first pass, passes the view to createAdView, which needs it
 * to be a LinearLayout, and then calls loadAdIfEnabled.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.talnetor.ActivityHelp;

/**
 * Window insets on the Help screen (API 35+): 0 pads the root by the system bars and the cutout,
 * 1 builds the banner in the ad container once its width is known, and loads it.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final ActivityHelp activity;
    public final int kind;

    public InsetsListener(ActivityHelp activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        if (kind == 0) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // Replaces any padding set by the layout, on all four sides.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
            // Once: the banner is built for the first insets only.
            ViewCompat.setOnApplyWindowInsetsListener(v, null);
            // Runs only after layout has delivered insets, so the container is attached when the
            // banner is created.
            activity.createAdView((LinearLayout) v);
            activity.loadAdIfEnabled();
        }
        return insets;
    }
}
