// Stand-in for Google Mobile Ads' internal remote ad manager interface, as far as the banner's
// "is loading" question goes.
package unnamed;

import android.os.RemoteException;

public interface AdRemote {
    boolean isLoading() throws RemoteException;
}
