// Stand-in for a Google Mobile Ads internal event logger: logs nothing.
package unnamed;

public final class EventLogger {
    public void log(String event, Object first, Object second, Object third) {
    }
}
