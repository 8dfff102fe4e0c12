/*
 * Keeps a shared map of qX entries keyed by cm.uQ(); removing an entry sets its c flag before
 * rJU() runs.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class fm {
    public static final ConcurrentHashMap a = new ConcurrentHashMap<>();

    public static synchronized void a(cm entry) {
        qX registered = (qX) a.remove(entry.uQ());
        if (registered != null) {
            registered.c = true;
        }
        entry.rJU();
        entry.uQ();
    }
}
