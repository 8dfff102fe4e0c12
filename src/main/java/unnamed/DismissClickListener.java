/*
 * Calls dismiss on the clicked dialog. The kind argument is not stored, so instances differ only
 * in who creates them.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button that only closes its dialog. The kind tells the callers apart (0 one-time setup
 * consent, 2 purchase success); every kind dismisses.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(int kind) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
