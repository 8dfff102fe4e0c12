// Stand-in for DataTransport's scheduling task: sends nothing.
package unnamed;

public final class ScheduleTask implements Runnable {
    public ScheduleTask(DefaultScheduler scheduler, TransportContext context, ScheduleCallback callback, ScheduledEvent event, int kind) {
    }

    @Override
    public void run() {
    }
}
