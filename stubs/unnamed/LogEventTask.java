// Stand-in for the Firebase Analytics log-event task internal: logs nothing.
package unnamed;

import android.os.Bundle;

public class LogEventTask {
    public LogEventTask(AnalyticsClient client, String origin, String name, Bundle params, boolean fromApp) {
    }
}
