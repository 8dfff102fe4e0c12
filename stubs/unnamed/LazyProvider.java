// Stand-in for a Dagger-style lazy provider inside the SDKs merged into Dispatcher: provides nothing.
package unnamed;

public final class LazyProvider {
    public Object get() {
        return null;
    }
}
