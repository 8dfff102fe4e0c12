// Stand-in for the ads SDK's screen on/off tracker (MultiTypeReceiver type 10).
package unnamed;

import java.util.ArrayList;

public final class ScreenStateTarget {
    public static final ScreenStateTarget INSTANCE = new ScreenStateTarget();
    public final ArrayList listeners = new ArrayList();
    public boolean screenOff;

    public void notifyScreenState(boolean off, ArrayList listeners) {
    }
}
