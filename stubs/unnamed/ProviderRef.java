// Stand-in for a Dagger-style provider inside the SDKs merged into Dispatcher: provides nothing.
package unnamed;

public class ProviderRef {
    public Object get() {
        return null;
    }
}
