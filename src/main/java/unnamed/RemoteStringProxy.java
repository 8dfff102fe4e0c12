/*
 * Binder proxy that reads two strings from a remote service. Each getter sends the parcel from
 * obtainData with transaction code 1 or 2, reads one string from the reply and recycles the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteStringProxy extends BinderProxy implements RemoteStringSource {
    public RemoteStringProxy(IBinder remote, String descriptor, int resId) {
        super(remote, descriptor, resId);
    }

    @Override
    public final String getFirstString() {

        Parcel p = obtainData();
        Parcel result = transact(p, 1);
        String value = result.readString();
        result.recycle();
        return value;

    }

    @Override
    public final String getSecondString() {

        Parcel p = obtainData();
        Parcel result = transact(p, 2);
        String value = result.readString();
        result.recycle();
        return value;

    }
}
