/*
 * Builds one of the two settings pages from the page number in its arguments. Each toggle and seek
 * bar is preset from the activity's stored preferences, and a listener is then attached that
 * writes changes back. The order inside each helper keeps presetting from writing anything. Seek
 * bars work in whole steps from a minimum, so every stored value appears as a step index.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.talnetor.ActivitySettings;
import com.talnetor.R;

/**
 * Settings pages 1 (stabilizer) and 2 (reconnector): the settings the services read, each preset
 * from its stored value with the readers' default. A tap on a label works its toggle.
 */
public final class SettingsPageFragment extends Fragment {

    /**
     * Keeping the page in the arguments rather than in a field lets it survive when the system
     * recreates the fragment.
     */
    public static SettingsPageFragment newInstance(int page) {
        SettingsPageFragment fragment = new SettingsPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view;
        // Any page other than 1 gets the reconnector layout.
        if (requireArguments().getInt("page") == 1) {
            view = inflater.inflate(R.layout.fragment_settings_stabilizer, container, false);
            // The arguments are toggle id, label id, preference key, default when the key is
            // unset, and the PreferenceToggleListener index.
            toggle(view, R.id.toggleDetails, R.id.tvDetails, "d", true, 0);
            toggle(view, R.id.toggleHideIcon, R.id.tvHideIcon, "n", false, 1);
            toggle(view, R.id.toggleVerify, R.id.tvVerify, ":", true, 2);
            toggle(view, R.id.toggleStartOnBoot, R.id.tvStartOnBoot, "~", true, 3);
            toggle(view, R.id.toggleAutoRecover, R.id.tvAutoRecover, "o", true, -1);
            toggle(view, R.id.toggleRetryOnFail, R.id.tvRetryOnFail, "1", false, -1);
            toggle(view, R.id.toggleHttpCheck, R.id.tvHttpCheck, "ab", false, -1);
            // The arguments are key, default, min, step, max and format: this bar runs from 1 to
            // 60 in steps of 1, which gives 59 steps.
            seek(view, R.id.seekCheckInterval, R.id.tvCheckInterval, "c", 4, 1, 1, 60, R.string.settings_checkinterval);
            // (200 − 10) / 10 = 19 steps, and the default 50 presets progress (50 − 10) / 10 = 4.
            seek(view, R.id.seekStabilizerLog, R.id.tvStabilizerLog, "2", 50, 10, 10, 200, R.string.settings_stabilizerlog);
        } else {
            view = inflater.inflate(R.layout.fragment_settings_reconnector, container, false);
            toggle(view, R.id.toggleAutoRetry, R.id.tvAutoRetry, "z", false, -1);
            toggle(view, R.id.togglePingAfter, R.id.tvPingAfter, "8", false, 4);
            toggle(view, R.id.toggleSound, R.id.tvSound, "9", false, 5);
            toggle(view, R.id.toggleVibrate, R.id.tvVibrate, "5", false, 6);
            // (30000 − 1000) / 1000 = 29 steps, and the default 9000 presets progress 8.
            seek(view, R.id.seekWaitInterval, R.id.tvWaitInterval, "tg", 9000, 1000, 1000, 30000, R.string.settings_waitinterval);
            // (10000 − 500) / 500 = 19 steps, and the default 2000 presets progress 3.
            seek(view, R.id.seekRecheckInterval, R.id.tvRecheckInterval, "cc", 2000, 500, 500, 10000, R.string.settings_recheckinterval);
            seek(view, R.id.seekReconnectorLog, R.id.tvReconnectorLog, "f", 50, 10, 10, 200, R.string.settings_reconnectorlog);
        }
        return view;
    }

    /**
     * Presets a toggle from its key. It writes through PreferenceToggleListener with that index, or
     * through PageSettingListener for the keys the former has no index for (index -1). Its label
     * forwards taps to it.
     */
    private void toggle(View view, int toggleId, int labelId, String key, boolean defValue, int index) {
        // requireActivity throws when the fragment is detached, and the cast needs an
        // ActivitySettings host.
        ActivitySettings activity = (ActivitySettings) requireActivity();
        ToggleButton toggle = view.findViewById(toggleId);
        // setChecked runs before any listener is attached, so presetting writes nothing.
        toggle.setChecked(activity.prefs.getBoolean(key, defValue));
        // The PageSettingListener gets zeros and a null label; only its onClick is ever reached
        // here, so those are never read.
        toggle.setOnClickListener(index < 0 ? new PageSettingListener(activity, key, 0, 0, null, 0)
                : new PreferenceToggleListener(activity.app, toggle, index));
        view.findViewById(labelId).setOnClickListener(new ToggleClickListener(toggle, 12));
    }

    /** An int setting: value = min + progress * step, up to max; the label shows the value. */
    private void seek(View view, int seekId, int labelId, String key, int defValue, int min, int step, int max, int format) {
        ActivitySettings activity = (ActivitySettings) requireActivity();
        SeekBar seekBar = view.findViewById(seekId);
        TextView label = view.findViewById(labelId);
        PageSettingListener listener = new PageSettingListener(activity, key, min, step, label, format);
        // Progress counts steps from min: min 1, step 1 and max 60 give a maximum of 59.
        seekBar.setMax((max - min) / step);
        // Integer division drops an off-grid value to the step below: a stored 2300 with min 500
        // and step 500 gives progress 3, shown as 2000. SeekBar raises a negative result to 0.
        seekBar.setProgress((activity.prefs.getInt(key, defValue) - min) / step);
        // Called once by hand with fromUser false so that the label shows the preset without
        // writing it back.
        listener.onProgressChanged(seekBar, seekBar.getProgress(), false);
        // Attached last so that the setProgress above cannot reach the listener.
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
