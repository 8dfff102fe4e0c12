/*
 * Builds an immutable snapshot of connection settings from a ConnectionParams object, copying each
 * value into a final field and replacing the end time with a duration measured from the start
 * time.
 */
package unnamed;

public final class ConnectionConfig {
    public final int priority;
    public final long durationMillis;
    public final boolean enabled;
    public final int retryCount;
    public final int maxSize;
    public final int bufferSize;
    public final String name;
    public final String path;
    public final String label;
    public final String host;
    public final int port;
    public final String token;
    public final String region;
    public final String owner;
    public final long startTime;

    public ConnectionConfig(ConnectionParams params) {
        this.priority = params.priority;
        this.startTime = params.startTime;
        // Duration is end minus start, unchecked: start 1000 and end 4500 give 3500, while an end
        // before the start gives a negative value.
        this.durationMillis = params.endTime - params.startTime;
        this.enabled = params.enabled;
        this.retryCount = params.retryCount;
        this.maxSize = params.maxSize;
        this.bufferSize = params.bufferSize;
        this.name = params.name;
        this.path = params.path;
        this.label = params.label;
        this.host = params.host;
        this.port = params.port;
        this.token = params.token;
        this.region = params.region;
        this.owner = params.owner;
    }
}
