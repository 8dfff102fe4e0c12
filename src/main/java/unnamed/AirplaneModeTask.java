package unnamed;

import android.content.Intent;

import com.talnetor.ServiceReconnect;

/**
 * One airplane-mode step with the permission named in pref "s" granted (API 24+): writes the
 * global setting (enable true means airplane mode off, so the radios come back) and tells the
 * system. If the write fails, the reconnector stops.
 */
public final class AirplaneModeTask implements Runnable {
    public final ServiceReconnect service;
    public final boolean enable;

    public AirplaneModeTask(ServiceReconnect service, boolean enable) {
        this.service = service;
        this.enable = enable;
    }

    @Override
    public void run() {
        try {
            service.putGlobalInt("airplane_mode_on", enable ? 0 : 1);
        } catch (Exception e) {
            service.stopSelf();
            return;
        }
        try {
            service.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", !enable));
        } catch (Exception ignored) {
            // Only the system may send this broadcast; the setting itself has been written.
        }
    }
}
