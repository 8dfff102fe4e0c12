/*
 * Holds a cancellation cause. The two shared instances carry no cause and are built only when
 * FutureSupport.generateCancellationCauses is false; otherwise they stay null.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellationHolder {
    public static CancellationHolder CANCELLED_SIGNAL;
    public static CancellationHolder CANCELLED_FUTURE;
    public final Throwable cause;

    static {
        if (FutureSupport.generateCancellationCauses) {
            CANCELLED_SIGNAL = null;
            CANCELLED_FUTURE = null;
        } else {
            CANCELLED_SIGNAL = new CancellationHolder(null);
            CANCELLED_FUTURE = new CancellationHolder(null);
        }
    }

    public CancellationHolder(CancellationException exception) {
        this.cause = exception;
    }
}
