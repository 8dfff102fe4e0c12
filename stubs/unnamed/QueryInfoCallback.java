// Stand-in for Google Mobile Ads' query-info (signal) callback binder interface.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public interface QueryInfoCallback {
    void onFailure(String message) throws RemoteException;

    void onSuccess(String query, String queryJson, Bundle extras) throws RemoteException;
}
