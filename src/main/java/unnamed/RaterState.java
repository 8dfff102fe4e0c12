/*
 * A mutable holder handed to OutputPumpTask; its fields start at zero or null.
 */
package unnamed;

/**
 * The rate prompt's state: the app and its prefs, and two counters.
 */
public final class RaterState {
    public int step;
    public Object app;
    public Object prefs;
    public int factor;
}
