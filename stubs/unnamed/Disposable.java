// Stand-in for a Google Play services client interface that can be disconnected.
package unnamed;

public interface Disposable {
    void disconnect();
}
