/*
 * Carries out one mobile-data switch on the service's worker thread, either by writing a global
 * setting or by sending a shell command. Any failure sets the service's stop flag and stops the
 * reconnector.
 */
package unnamed;

import com.talnetor.ServiceForeground;

/**
 * One step of the mobile-data switch, run on the service's worker thread. Mode 1 (the permission
 * named in pref "s" is granted) writes the global "mobile_data" setting; mode 0 sends the switch
 * to the root shell. If the step fails, the reconnector stops.
 */
public final class ServiceTask implements Runnable {
    public final ServiceForeground service;
    public final boolean enable;
    public final int mode;

    public ServiceTask(ServiceForeground service, boolean enable, int mode) {
        this.service = service;
        this.enable = enable;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Both paths can throw, either on the settings write or on the shell stream; any exception
        // ends in the catch below.
        try {
            if (mode == 1) {
                // enable maps to 1 and disable to 0.
                service.putGlobalInt(enable ? 1 : 0, "mobile_data");
            } else {
                // The command goes as one line to the service's open shell; flush sends it now
                // instead of leaving it buffered.
                service.shellOut.write(("svc data " + (enable ? "enable" : "disable") + "\n").getBytes());
                service.shellOut.flush();
            }
        } catch (Exception e) {
            // As on an abort, so the run ends instead of taking the interrupt for a short wait.
            service.stopPingLoop = true;
            service.stopReconnector();
        }
    }
}
