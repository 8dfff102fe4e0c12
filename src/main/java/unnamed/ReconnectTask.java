/*
 * Wraps ServiceReconnect.reconnect in a Runnable so that a worker thread can run it.
 */
package unnamed;

import com.talnetor.ServiceReconnect;

/** Body of the reconnector's worker thread "uA": one reconnect run (kind 1). */
public final class ReconnectTask implements Runnable {
    public final ServiceReconnect service;

    /**
     * kind is accepted but not stored; run always calls reconnect.
     */
    public ReconnectTask(ServiceReconnect service, int kind) {
        this.service = service;
    }

    @Override
    public void run() {
        service.reconnect();
    }
}
