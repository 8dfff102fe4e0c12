// Stand-in for AndroidX SavedStateHandle internals: the saved-state provider callback.
package unnamed;

public final class StateCallback {
    public final int kind;
    public final Object owner;

    public StateCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
