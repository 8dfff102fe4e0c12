// Stand-in for the IAB Open Measurement SDK's list of friendly obstructions.
package unnamed;

import java.util.ArrayList;

public final class ObstructionList {
    public final ArrayList items = new ArrayList();
}
