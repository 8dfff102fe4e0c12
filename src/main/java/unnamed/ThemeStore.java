/*
 * Holds one TypedValue slot per thread; each thread sees its own value, which stays null until
 * that thread sets it.
 */
package unnamed;

import android.util.TypedValue;

/**
 * The per-thread TypedValue cache that the drawable lookup uses (ResourcesCompat's); it is only read.
 */
public final class ThemeStore {
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    private ThemeStore() {}
}
