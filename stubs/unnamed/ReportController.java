// Stand-in for Firebase's report controller: reports nothing.
package unnamed;

public final class ReportController {
    public ReportController(AppInstance app, TimeSource timeSource, ReportSettings settings, ReportQueue queue, DataCollection collection) {
    }
}
