// Stand-in for DataTransport's transport settings (scheduler and clocks).
package unnamed;

public final class TransportSettings {
    public EventScheduler scheduler;
    public final Clock eventClock = new Clock();
    /**
     * Reads wall-clock time, not DataTransport's elapsed-time uptime clock.
     */
    public final Clock uptimeClock = new Clock();

    public static final class Clock {
        public long getTime() {
            return System.currentTimeMillis();
        }
    }
}
