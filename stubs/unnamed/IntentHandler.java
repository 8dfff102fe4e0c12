// Stand-in for an ads SDK intent callback (MultiTypeReceiver type 1).
package unnamed;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
