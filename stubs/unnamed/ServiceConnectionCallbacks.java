// Stand-in for Google Play services' connection callbacks (onConnected is runTask, onConnectionSuspended is onCancelled).
package unnamed;

public interface ServiceConnectionCallbacks {
    void runTask();

    void onCancelled(int reason);
}
