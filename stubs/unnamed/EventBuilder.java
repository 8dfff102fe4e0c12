// Stand-in for DataTransport's event builder.
package unnamed;

import java.util.Map;

public final class EventBuilder {
    public Map metadata;
    public long eventMillis;
    public long uptimeMillis;
    public String transportName;
    public EncodedPayload payload;
    public Integer code;

    /**
     * The set fields are ignored and no missing field is checked. DataTransport's builder throws
     * on a missing one.
     */
    public ScheduledEvent build() {
        return new ScheduledEvent();
    }
}
