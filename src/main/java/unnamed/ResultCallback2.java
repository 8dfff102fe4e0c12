package unnamed;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Binder interface that delivers a single Bundle result through onResult.
 */
public interface ResultCallback2 extends IInterface {
    void onResult(Bundle bundle);
}
