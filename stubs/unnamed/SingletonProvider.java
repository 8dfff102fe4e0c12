// Stand-in for a Dagger-style singleton provider inside DataTransport: provides nothing.
package unnamed;

public final class SingletonProvider {
    public Object get() {
        return null;
    }
}
