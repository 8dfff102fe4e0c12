// Stand-in for the Shizuku service interface (moe.shizuku.server.IShizukuService): the calls the
// setup makes on it.
package unnamed;

import android.os.RemoteException;

public interface ShizukuService {
    boolean isPermissionGranted() throws RemoteException;

    boolean shouldShowRationale() throws RemoteException;

    void requestPermission() throws RemoteException;
}
