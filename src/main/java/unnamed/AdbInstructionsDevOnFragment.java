/*
 * Shows the step that asks the user to turn on developer options, and checks the global
 * developer-settings flag when a result with request code 101 comes back. onCreateView reads the
 * launch flag from the arguments and wires the next button to a listener that is given this
 * fragment. onActivityResult then uses that flag, the Android version and the ADB setting to swap
 * one of three follow-up fragments into adbInstructionsFL. When developer options still read as
 * off, it shows a toast instead.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnetor.R;

public class AdbInstructionsDevOnFragment extends Fragment {

    /**
     * Read by onActivityResult, so it only reflects the arguments once onCreateView has run.
     */
    public boolean launchedFromAdb = false;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        if(getArguments() != null) {
            // SetupChoiceClickListener sets gj to true when this step is opened from the ADB path.
            launchedFromAdb = getArguments().getBoolean("gj", false);
        }
        // With attachToRoot true the inflater adds the layout to container and returns container
        // itself, so btnNext is searched for under the parent.
        View  rootView = inflater.inflate(R.layout.fragment_adb_instructions_dev_on, container, true);
        View btnNext = rootView.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new DeviceInfoClickListener(5,this));
        // The inflated views already hang off container, so the base class result is returned
        // rather than rootView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is also the default for a missing setting, and any value other than exactly 1 after
        // the checks ends in the toast, for example 0 on Android 8 or later.
        int developmentOn = -1;
        if(getContext() != null && getActivity() != null) {
            if (requestCode == 101) {
                developmentOn = Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, -1);
                if (developmentOn < 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Open the developer settings screen and close it again at once
                    try {
                        getActivity().startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), 1111);
                        getActivity().finishActivity(1111);
                        // Reached only when neither call threw, and that alone counts as enabled;
                        // an exception leaves the value below 1, so the toast path runs.
                        developmentOn = 1;
                    } catch (Exception ignored) {
                    }
                }
                if (developmentOn == 1) {
                    FrameLayout adbInstructionsFL = getActivity().findViewById(R.id.adbInstructionsFL);
                    // Views attached straight into the frame, as onCreateView does with its
                    // container, are not removed by replace, so the frame is emptied first.
                    adbInstructionsFL.removeAllViews();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment fragment;
                    // Example: a launch from the ADB path on API 28 goes straight to the ready
                    // step. The same launch on API 26 falls through to the ADB_ENABLED check,
                    // where 1 picks the on step and anything else, including a missing value read
                    // as 0, picks the off step.
                    if (launchedFromAdb && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        fragment = new AdbInstructionsDevReadyFragment();
                    } else {
                        boolean usbDebuggingEnabled = Settings.Global.getInt(getContext().getContentResolver(),
                                Settings.Global.ADB_ENABLED, 0) == 1;
                        fragment = usbDebuggingEnabled ? new AdbInstructionsAdbOnFragment() : new AdbInstructionsAdbOffFragment();
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.replace(R.id.adbInstructionsFL, fragment);
                    fragmentTransaction.commit();
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, R.string.dev_ops_still_off_try_again,Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
