/*
 * Base for an event loop that counts its users, runs queued tasks one per call and hands delayed
 * tasks to the shared BackgroundLoop. Subclasses supply the thread, the clock and shutdown.
 */
package unnamed;

public abstract class EventLoop extends TaskDispatcher {
    public static final int DEFAULT_FLAG;
    // Weighted users count 1 << 32, all others count 1.
    public long pendingCount;
    public TaskQueue queue;
    public boolean shutdownRequested;

    static {
        DEFAULT_FLAG = 0;
    }

    public final void decrementUseCount(boolean weighted) {
        // Example: one unweighted increment gives 1 and sets shutdownRequested, and the matching
        // decrement reaches 0 and calls shutdown(). Weighted uses alone never set the flag.
        if ((pendingCount -= weighted ? 4294967296L : 1L) <= 0L && shutdownRequested) {
            shutdown();
        }
    }

    public final void incrementUseCount(boolean weighted) {
        pendingCount = (weighted ? 4294967296L : 1L) + pendingCount;
        if (!weighted) {
            shutdownRequested = true;
        }
    }

    public final boolean mayRunNextTasks() {
        TaskQueue queue = this.queue;
        if (queue == null) {
            return false;
        }
        // Removes at most one task; false means there was no queue or it was empty.
        PendingTask task = (PendingTask) (queue.isEmpty() ? null : queue.removeFirst());
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }

    public void scheduleAt(long time, ScheduledTask task) {
        BackgroundLoop.INSTANCE.schedule(time, task);
    }

    public abstract Thread getThread();

    public abstract long getTimeNanos();

    public abstract void shutdown();
}
