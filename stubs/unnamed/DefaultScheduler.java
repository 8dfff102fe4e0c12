// Stand-in for DataTransport's default scheduler: runs its tasks on the executor it is given.
package unnamed;

import java.util.concurrent.Executor;

public final class DefaultScheduler implements EventScheduler {
    public final Executor executor;

    public DefaultScheduler(Executor executor, BackendRegistry registry, WorkScheduler scheduler, EventStore store, SyncGuard guard) {
        this.executor = executor;
    }
}
