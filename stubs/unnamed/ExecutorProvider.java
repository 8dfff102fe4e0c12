// Stand-in for a Google Mobile Ads internal executor holder.
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider {
    public Executor executor() {
        return AdExecutors.DIRECT;
    }
}
