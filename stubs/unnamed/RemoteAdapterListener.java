// Stand-in for Google Mobile Ads' remote mediation adapter listener (binder interface).
package unnamed;

import android.os.RemoteException;

public interface RemoteAdapterListener {
    void onAdOpened() throws RemoteException;

    void onAdClosed() throws RemoteException;
}
