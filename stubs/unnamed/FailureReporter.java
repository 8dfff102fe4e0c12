// Stand-in for Google Mobile Ads' failure reporter: reports nothing.
package unnamed;

public final class FailureReporter {
    public static void report(int code, String where, Throwable throwable) {
    }
}
