// Stand-in for the Firebase Analytics client internal that runs logging tasks: records nothing.
package unnamed;

public class AnalyticsClient {
    public void execute(LogEventTask task) {
    }
}
