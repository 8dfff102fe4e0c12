/*
 * Builds a plain alert with a warning icon and an OK button. newInstance ignores the kind, so
 * every instance shows the same text.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.talnetor.R;

/**
 * Kind 0 ("ws"): the mobile-data switch has neither root nor the permission named in pref "s".
 */
public final class DialogLauncher extends DialogFragment {

    public static DialogLauncher newInstance(int kind) {
        return new DialogLauncher();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on OK means the button only dismisses the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.missing_permission)
                .setMessage(R.string.main_permission_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
