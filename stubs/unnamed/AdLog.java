// Stand-in for Google Mobile Ads' client logger: records nothing.
package unnamed;

public final class AdLog {
    private AdLog() {}

    public static void error(String message, Throwable t) {}

    public static void logTrace() {}

    public static void logWarning(String message) {}

    public static void logError(String message) {}

    public static void debug(String message) {}

    public static void warn(String message, Throwable t) {}
}
