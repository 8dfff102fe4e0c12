/*
 * Joins a prefix and a number into a preference key, with the prefix first.
 */
package unnamed;

/**
 * Builds numbered preference keys: format(3, "b") is "b3".
 */
public final class KeyFormatter {
    private KeyFormatter() {}

    public static String format(int index, String prefix) {
        return prefix + index;
    }
}
