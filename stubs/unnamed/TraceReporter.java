// Stand-in for a Google Mobile Ads internal trace reporter: reports nothing.
package unnamed;

public final class TraceReporter {
    public void report(Object trace) {
    }
}
