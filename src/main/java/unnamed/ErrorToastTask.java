package unnamed;

import android.widget.Toast;

import com.talnetor.R;
import com.talnetor.ServiceForeground;

/**
 * Posted to the main thread when the root shell cannot be started. From API 24 (kind 0) the
 * permission could stand in for root, so the missing permission is named; before (kind 1) root
 * is the only way.
 */
public final class ErrorToastTask implements Runnable {
    public final ServiceForeground service;
    public final int kind;

    public ErrorToastTask(ServiceForeground service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        Toast.makeText(service.app, service.getString(kind == 0 ? R.string.missing_permission : R.string.root_required),
                Toast.LENGTH_LONG).show();
    }
}
