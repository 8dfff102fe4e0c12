// Stand-in for a Google Mobile Ads internal binder callback proxy (URI lists and errors).
package unnamed;

import android.os.IBinder;

public final class BinderCallback extends BaseBinderProxy implements CallbackTarget {
    public BinderCallback(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
