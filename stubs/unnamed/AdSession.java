// Stand-in for the IAB Open Measurement SDK's ad session: measures nothing.
package unnamed;

import android.view.View;

public final class AdSession {
    public boolean finished;
    public final Obstructions obstructions = new Obstructions();

    public AdSession(SessionSettings settings, SessionContext context, String sessionId) {
    }

    public void registerView(View view) {
    }

    public void start() {
    }

    public static final class Obstructions {
        public void add(View view, ObstructionPurpose purpose) {
        }
    }
}
