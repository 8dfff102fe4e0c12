// Stand-in for the ads SDK task that BackgroundDispatcher runs (MultiTypeReceiver type 9); it does nothing.
package unnamed;

import android.content.Context;

public final class DispatchTask implements Runnable {
    public DispatchTask(int kind, MultiTypeReceiver receiver, Context context) {
    }

    @Override
    public void run() {
    }
}
