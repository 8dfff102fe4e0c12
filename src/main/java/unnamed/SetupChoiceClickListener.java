/*
 * Handles the two buttons of the one-time setup choice, both of which need the fragment to still
 * have an activity and consent to be given. Each button clears the instructions container, swaps
 * in the first instruction fragment for its path with a fade, and logs which path was taken. Kind
 * 0 leads to the start page and logs false. Other kinds lead to one of two developer-options
 * pages, chosen from a system setting, and log true.
 */
package unnamed;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnetor.R;

/**
 * Click handler. Kind 0 starts AdbInstructionsStartFragment and logs false. Any other kind takes
 * the ADB path and logs true.
 */
public final class SetupChoiceClickListener implements View.OnClickListener {
    public final int kind;
    public final OneTimeSetupFragment target;

    public SetupChoiceClickListener(OneTimeSetupFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentTransaction transaction;
        // Only kind 0 is matched; every other value takes the default branch.
        switch (this.kind) {
            case 0:
                OneTimeSetupFragment choiceFragment = this.target;
                FragmentActivity activity = choiceFragment.getActivity();
                // The click does nothing if the fragment has no activity or consent is refused.
                if (activity != null) {
                    // When consent is refused nothing changes and nothing is logged.
                    // removeAllViews clears views placed in the container directly, which replace
                    // would not remove.
                    if (choiceFragment.checkConsent()) {
                        ((FrameLayout) activity.findViewById(R.id.adbInstructionsFL)).removeAllViews();
                        FragmentManager manager = activity.getSupportFragmentManager();
                        transaction = manager.beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        // replace removes whatever fragment is in the container and adds the new
                        // one.
                        transaction.replace(R.id.adbInstructionsFL, new AdbInstructionsStartFragment());
                        // commit schedules the change instead of running it now, and it throws
                        // IllegalStateException once the activity's state has been saved.
                        transaction.commit();
                        // The log runs only on the path that committed a new page.
                        OneTimeSetupFragment.logSetupChoice(activity, false);
                    }
                }
                return;
            default:
                OneTimeSetupFragment choiceFragment2 = this.target;
                FragmentActivity activity2 = choiceFragment2.getActivity();
                if (activity2 != null) {
                    if (choiceFragment2.checkConsent()) {
                        ((FrameLayout) activity2.findViewById(R.id.adbInstructionsFL)).removeAllViews();
                        FragmentManager manager = activity2.getSupportFragmentManager();
                        transaction = manager.beginTransaction();
                        // getInt with default 0 treats a device where development_settings_enabled
                        // is unset as having developer options off.
                        Fragment fragment;
                        // If developer options are already on, the setup skips to the ready step.
                        // Otherwise the DevOn step gets gj set to true, so on Android 9 and later
                        // it moves to the ready step after developer options are enabled.
                        if (Settings.Global.getInt(choiceFragment2.getContext().getContentResolver(), "development_settings_enabled", 0) == 1) {
                            fragment = new AdbInstructionsDevReadyFragment();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("gj", true);
                            fragment = new AdbInstructionsDevOnFragment();
                            // Arguments have to be set before the fragment is committed.
                            fragment.setArguments(bundle);
                        }
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.replace(R.id.adbInstructionsFL, fragment);
                        transaction.commit();
                        // Unlike the kind 0 branch, this path logs true.
                        OneTimeSetupFragment.logSetupChoice(activity2, true);
                    }
                }
                return;
        }
    }
}
