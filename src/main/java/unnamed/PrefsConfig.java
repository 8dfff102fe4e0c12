/*
 * Holds the default preference-store name and a pass-through builder for it.
 */
package unnamed;

/**
 * The spec of the app's preference store; build gives the name that AppPrefs.create opens.
 */
public final class PrefsConfig {
    public static final String DEFAULT = "app_prefs";

    private PrefsConfig() {}

    public static String build(String spec) {
        // Returns the spec unchanged, so the name opened is exactly the string passed in.
        return spec;
    }
}
