// Stand-in for the SDK listener interface that DelegatingCallback implements and forwards to.
package unnamed;

public interface StateListener {
    void onActivate();

    void onDeactivate();
}
