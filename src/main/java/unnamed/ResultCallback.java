package unnamed;

public interface ResultCallback {
    /**
     * Takes the result as a plain Object, so any type can be passed.
     */
    void deliver(Object obj);
}
