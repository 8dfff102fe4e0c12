/*
 * Clears Dispatcher's actionMap only when it still refers to the dialog that just closed.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Kind 2: the consent dialog closed, so Dispatcher no longer tracks it.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Dispatcher dispatcher;

    public DismissHandler(int kind, Dispatcher dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The identity check keeps an older dialog's dismissal from clearing a newer dialog that
        // has replaced it.
        if (kind == 2 && dispatcher.actionMap == dialog) {
            dispatcher.actionMap = null;
        }
    }
}
