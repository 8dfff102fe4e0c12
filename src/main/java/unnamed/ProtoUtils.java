/*
 * Two small string helpers: a builder stub and a StringBuilder factory.
 */
package unnamed;

/**
 * String helpers. build stands where the app's hidden-text builder was: it builds nothing and
 * returns null (the hidden text is not rebuilt).
 */
public final class ProtoUtils {
    private ProtoUtils() {}

    public static String build(StringBuilder builder, int factor, String tail) {
        return null;
    }

    public static StringBuilder newBuilder(String text) {
        // The text is copied into a new mutable builder; null text throws NullPointerException.
        return new StringBuilder(text);
    }
}
