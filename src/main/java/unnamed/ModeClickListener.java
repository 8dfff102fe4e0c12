/*
 * Each listener is built with its own button as self and the other two as others, so a tap leaves
 * exactly one of the three checked.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

/**
 * The start-screen toggles, which act as radio buttons: the tapped one stays checked, the other
 * two are cleared, and "r" stores its page (kind 0, 1 or 2) for ActivityMain.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final ToggleButton other1, other2, self;
    public final SharedPreferences.Editor editor;
    public final int kind;

    public ModeClickListener(ToggleButton other1, ToggleButton other2, ToggleButton self, SharedPreferences.Editor editor, int kind) {
        this.other1 = other1;
        this.other2 = other2;
        this.self = self;
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The ToggleButton has already toggled itself off when a checked button is tapped, so this
        // turns it back on.
        self.setChecked(true);
        other1.setChecked(false);
        other2.setChecked(false);
        // apply writes in the background without waiting, so the stored page can lag the UI
        // briefly.
        editor.putInt("r", kind).apply();
    }
}
