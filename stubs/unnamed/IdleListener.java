// Stand-in for an SDK-internal idle callback.
package unnamed;

public interface IdleListener {
    void onIdle();
}
