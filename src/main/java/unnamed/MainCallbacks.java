/*
 * Groups three ActivityMain callbacks in one object. It pads the root by the system bars and
 * cutout, labels the pager's tabs by position, and forwards the permission result, true or false,
 * to resumePendingClicks.
 */
package unnamed;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnetor.ActivityMain;
import com.talnetor.R;

/**
 * ActivityMain's callbacks: the root's insets (API 35, edge to edge), the titles of the three
 * tabs, and the notification-permission result, which replays the clicks that waited for it.
 */
public final class MainCallbacks implements OnApplyWindowInsetsListener,
        TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback<Boolean> {
    public final ActivityMain activity;

    public MainCallbacks(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The system bars and the display cutout. The insets go on as they are, so the banner
        // container below gets them too.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // Replaces the view's own padding on all four sides.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Positions follow MainPagerAdapter's order: 0 gives the first page, 1 the dashboard, and
        // anything else the last page.
        switch (position) {
            case 0:
                tab.setText(R.string.main_tab_reconnector_log);
                break;
            case 1:
                tab.setText(R.string.main_tab_dashboard);
                break;
            default:
                tab.setText(R.string.main_tab_pinger_log);
                break;
        }
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Both a grant and a denial are passed on, so the activity decides what happens to each
        // waiting click.
        activity.resumePendingClicks(granted);
    }
}
