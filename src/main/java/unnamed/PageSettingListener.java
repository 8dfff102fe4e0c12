/*
 * Listens to one settings control, either a toggle click or a seek-bar change, and writes its
 * value to the activity's shared editor under key. Toggles store a boolean, except "ab", which is
 * held in two activity fields for later. Seek bars map progress to a value on a fixed grid, always
 * update the label, and store the value only when the user moved the bar.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talnetor.ActivitySettings;

/**
 * Writes a setting of the stabilizer or reconnector page. A toggle stores its checked state under
 * key; "ab" (check by HTTP) goes to ActivitySettings.prefsChanged/prefsValue instead, which
 * onPause stores when it restarts the stabilizer. A seek bar stores min + progress * step and
 * shows it in label through the format string.
 */
public final class PageSettingListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public final ActivitySettings activity;
    public final String key;
    /**
     * format is a string resource id that takes the computed value as its one argument.
     */
    public final int min, step, format;
    public final TextView label;

    public PageSettingListener(ActivitySettings activity, String key, int min, int step, TextView label, int format) {
        this.activity = activity;
        this.key = key;
        this.min = min;
        this.step = step;
        this.label = label;
        this.format = format;
    }

    @Override
    public void onClick(View view) {
        boolean checked = ((ToggleButton) view).isChecked();
        // For "ab" nothing is written to preferences here; only the two activity fields change.
        if ("ab".equals(key)) {
            activity.prefsChanged = true;
            activity.prefsValue = checked;
        } else {
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            activity.prefsEditor.putBoolean(key, checked).apply();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 5 with min 1000 and step 1000 gives 1000 + 5 × 1000 = 6000.
        int value = min + progress * step;
        label.setText(activity.getString(format, value));
        // Calls made by code, such as presetting the bar, only refresh the label, so a rounded
        // preset is never written back.
        if (fromUser) {
            activity.prefsEditor.putInt(key, value).apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
