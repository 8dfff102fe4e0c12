package unnamed;

/**
 * Runs the target's task; every task id runs the same call.
 */
public final class RunnableDispatcher implements Runnable {

    /**
     * Selects the branch to run.
     */
    public final int taskId;

    /**
     * The target whose task is run.
     */
    public final TaskTarget target;

    public RunnableDispatcher(TaskTarget target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every taskId, including negatives, ends in runTask, so the id never changes behaviour.
        switch (this.taskId) {
            case 0:
                this.target.runTask();
                return;
            default:
                this.target.runTask();
                return;
        }
    }
}
