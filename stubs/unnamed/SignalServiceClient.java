// Stand-in for Google Play services' signal service client: never connects.
package unnamed;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener;

public final class SignalServiceClient extends BaseServiceClient {
    public SignalServiceClient(int minVersion, ServiceConnectionCallbacks callbacks,
            BaseOnConnectionFailedListener failureListener, Context context, Looper looper) {
    }

    /**
     * Always throws; the real client returns the service once connected.
     */
    public Object getService() throws DeadObjectException {
        throw new IllegalStateException("Not connected.");
    }
}
