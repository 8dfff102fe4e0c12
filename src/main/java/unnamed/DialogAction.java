/*
 * Dismisses the dialog the button belongs to. The kind argument is ignored, so every instance is
 * the same.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Kind 0: the button only closes its dialog.
 */
public final class DialogAction implements DialogInterface.OnClickListener {

    public DialogAction(int kind) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
