/*
 * Serves ActivitySettings in two roles, chosen by kind. As the TabLayoutMediator strategy it
 * labels each tab by position from the settings_tab_titles array. As an insets listener, kind 1
 * applies padding on every insets pass. Any other kind removes itself on the first pass, then sets
 * up the banner and loads it.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnetor.ActivitySettings;
import com.talnetor.R;

/**
 * The Settings screen's tab titles (kind 0) and window insets on API 35+: kind 1 pads the root by
 * the system bars and the cutout, kind 2 builds the banner once the insets are known, and loads it.
 */
public final class InsetsApplier implements OnApplyWindowInsetsListener, TabLayoutMediator.TabConfigurationStrategy {
    public final ActivitySettings activity;
    public final int kind;

    public InsetsApplier(ActivitySettings activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The array needs at least as many entries as there are tabs, or this index throws.
        tab.setText(activity.getResources().getStringArray(R.array.settings_tab_titles)[position]);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        if (kind == 1) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
            // Once: the banner is built for the first insets only.
            ViewCompat.setOnApplyWindowInsetsListener(v, null);
            activity.setupAdBanner();
            activity.loadAd();
        }
        return insets;
    }
}
