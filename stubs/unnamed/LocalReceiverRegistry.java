// Stand-in for the ads SDK's shared in-process receiver registry (MultiTypeReceiver type 8).
package unnamed;

import java.util.WeakHashMap;

public class LocalReceiverRegistry {
    public final WeakHashMap receiverFilters = new WeakHashMap();
}
