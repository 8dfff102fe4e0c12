// Stand-in for Kotlin's MutableStateFlow.
package unnamed;

public final class MutableValueFlow implements ValueFlow {
    private Object value;

    public synchronized boolean compareAndSet(Object expect, Object update) {
        // Compares by reference here; MutableStateFlow compares with equals().
        if (value != expect) {
            return false;
        }
        value = update;
        return true;
    }
}
