// Stand-in for Google Play services' connection-failed listener.
package unnamed;

public interface ServiceFailureListener {
    void onSignal(ConnectionResultInfo result);
}
