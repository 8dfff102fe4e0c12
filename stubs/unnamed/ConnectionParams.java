// Stand-in for an unidentified SDK value object that ConnectionConfig copies (its fields only).
package unnamed;

public class ConnectionParams {
    public int priority;
    public long startTime;
    public long endTime;
    public boolean enabled;
    public int retryCount;
    public int maxSize;
    public int bufferSize;
    public String name;
    public String path;
    public String label;
    public String host;
    public int port;
    public String token;
    public String region;
    public String owner;
}
