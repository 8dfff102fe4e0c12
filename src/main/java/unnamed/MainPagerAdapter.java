/*
 * Creates a new fragment on demand for each of three fixed positions; the kind passed to the
 * constructor is not kept.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The three pages of the main screen: the reconnector log, the dashboard and the pinger log.
 */
public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(FragmentActivity activity, int kind) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new TabBannerHolder();
            case 1:
                return new MainFragment();
            // Any position past 1 gets the last page; with a count of 3, that is only position 2.
            default:
                return new PagerBannerHolder();
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
