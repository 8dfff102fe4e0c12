// Stand-in for AndroidX SavedStateHandle internals: the saved-state provider callback.
package unnamed;

public final class StateCallback {
    public StateCallback(int kind, Object owner) {
    }
}
