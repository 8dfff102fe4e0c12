// Stand-in for Google Play services' signal service binder interface.
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public interface SignalService {
    Parcel obtainParcel();

    Parcel transact(Parcel data, int code) throws RemoteException;
}
