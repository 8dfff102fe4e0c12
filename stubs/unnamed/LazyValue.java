// Stand-in for the User Messaging Platform's internal provider of one component.
package unnamed;

public final class LazyValue {
    private final Object value;

    public LazyValue(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
