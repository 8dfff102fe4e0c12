// Stand-in for Google Play services' BaseGmsClient: never connects.
package unnamed;

public class BaseServiceClient {
    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public void connect() {
    }

    public void disconnect() {
    }
}
