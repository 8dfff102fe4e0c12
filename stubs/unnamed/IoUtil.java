// Stand-in for SDK-internal helpers: the OM SDK's activation state (never activated) and a quiet close.
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtil {
    public static final OmState omState = new OmState();

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static final class OmState {
        public boolean activated;
    }
}
