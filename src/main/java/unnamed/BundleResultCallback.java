/*
 * Declares a one-method IInterface, so an implementation can be passed across Binder and called
 * back with a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Binder interface that delivers a single Bundle result through onResult.
 */
public interface BundleResultCallback extends IInterface {
    void onResult(Bundle bundle);
}
