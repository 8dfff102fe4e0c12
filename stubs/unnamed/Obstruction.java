// Stand-in for the IAB Open Measurement SDK's friendly obstruction.
package unnamed;

import java.lang.ref.WeakReference;

public final class Obstruction {
    public WeakReference viewRef;
    public ObstructionPurpose purpose;
}
