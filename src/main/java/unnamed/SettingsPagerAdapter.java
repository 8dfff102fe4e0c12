/*
 * Supplies the three pages of the settings ViewPager2, building a new fragment for each position
 * when asked.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The three pages of the Settings screen: 0 is SettingsFragment (its tag is "f0"), 1 the
 * stabilizer settings and 2 the reconnector settings.
 */
public final class SettingsPagerAdapter extends FragmentStateAdapter {
    /**
     * kind is accepted but not used.
     */
    public SettingsPagerAdapter(FragmentActivity activity, int kind) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // FragmentStateAdapter needs a new instance on every call, so nothing is cached.
        if (position == 0) {
            return new SettingsFragment();
        }
        // Positions 1 and 2 pass through unchanged as the page number that SettingsPageFragment
        // switches on.
        return SettingsPageFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed; changing it means adding cases to createFragment.
        return 3;
    }
}
