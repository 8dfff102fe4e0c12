/*
 * Shows one long toast through the service's application context, with its text chosen by kind.
 */
package unnamed;

import android.app.Service;
import android.widget.Toast;

import com.talnetor.R;

/**
 * Posted to the main thread when a service's root shell cannot be started (ServiceForeground and
 * ServiceReconnect). From API 24 (kind 0) the permission could stand in for root, so the missing
 * permission is named; before (kind 1) root is the only way.
 */
public final class ErrorToastTask implements Runnable {
    public final Service service;
    public final int kind;

    /**
     * kind 0 selects the missing-permission text, and any other value selects the root-required
     * text.
     */
    public ErrorToastTask(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(),
                service.getString(kind == 0 ? R.string.missing_permission : R.string.root_required),
                Toast.LENGTH_LONG).show();
    }
}
