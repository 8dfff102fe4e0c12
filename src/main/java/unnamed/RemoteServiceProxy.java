/*
 * A Binder proxy typed as RemoteServiceInterface that passes its binder, descriptor and code to
 * BaseBinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends BaseBinderProxy implements RemoteServiceInterface {
   public RemoteServiceProxy(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}
