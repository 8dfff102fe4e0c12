// Stand-in for the Firebase Analytics log-event task internal: holds the event, logs nothing.
package unnamed;

import android.os.Bundle;

public class LogEventTask {
    public final String name;
    public final Bundle params;

    public LogEventTask(AnalyticsClient client, String origin, String name, Bundle params, boolean fromApp) {
        this.name = name;
        this.params = params;
    }
}
