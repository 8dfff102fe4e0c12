package unnamed;

import com.talnetor.ServiceReconnect;

/**
 * One airplane-mode step through the root shell (API 23 and below, or without the permission
 * named in pref "s"): enable true turns airplane mode off. If the shell is gone, the worker looper
 * quits, the shell closes and the reconnector stops.
 */
public final class AirplaneModeLegacyTask implements Runnable {
    public final ServiceReconnect service;
    public final boolean enable;

    public AirplaneModeLegacyTask(ServiceReconnect service, boolean enable) {
        this.service = service;
        this.enable = enable;
    }

    @Override
    public void run() {
        try {
            service.shellWriter.write(("settings put global airplane_mode_on " + (enable ? 0 : 1) + "\n"
                    + "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + !enable + "\n").getBytes());
            service.shellWriter.flush();
        } catch (Exception e) {
            try {
                service.workerHandler.getLooper().quit();
                if (service.shellWriter != null) {
                    service.shellWriter.write("exit\n".getBytes());
                    service.shellWriter.flush();
                    service.shellWriter.close();
                }
            } catch (Exception ignored) {
            } finally {
                if (service.shell != null) service.shell.destroy();
            }
            // As on an abort, so the run ends instead of taking the interrupt for a short wait.
            service.aborted = true;
            if (ServiceReconnect.worker != null) ServiceReconnect.worker.interrupt();
            service.stopSelf();
        }
    }
}
