/*
 * Defines a binder interface with two calls, xxa taking three strings and destroy taking none,
 * plus the Stub and Proxy pair that carries them between processes. A caller wraps an IBinder with
 * asInterface. Inside the same process it gets the Stub itself. Otherwise it gets a Proxy, which
 * writes the interface token and the arguments into a Parcel and transacts. The Stub's onTransact
 * checks the token, reads the arguments back in the same order, calls the abstract implementation
 * and writes a no-exception reply.
 */
package com.talnetor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IService extends IInterface {
  public void xxa(String what, String arg1, String arg2) throws RemoteException;

  public static abstract class Stub extends Binder implements IService {
    /**
     * These codes must match between the Proxy and onTransact; 1 equals FIRST_CALL_TRANSACTION.
     */
    static final int TRANSACTION_destroy = 2;
    static final int TRANSACTION_xxa = 1;
    
    public IBinder asBinder() {
      return this;
    }

    public Stub() {
      attachInterface(this, "com.talnetor.IService");
    }

    public static IService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface queryLocalInterface = obj.queryLocalInterface("com.talnetor.IService");
      // A local object that is not an IService still falls back to a Proxy.
      if (queryLocalInterface == null || !(queryLocalInterface instanceof IService)) {
        return new Proxy(obj);
      }
      return (IService) queryLocalInterface;
    }

    public abstract void destroy();

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only user call codes are token-checked; system codes such as INTERFACE_TRANSACTION skip
      // the check.
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        data.enforceInterface("com.talnetor.IService");
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString("com.talnetor.IService");
        return true;
      } else if (code == TRANSACTION_xxa) {
        // Reads the strings in the order the Proxy wrote them: what, arg1, arg2.
        xxa(data.readString(), data.readString(), data.readString());
        reply.writeNoException();
        return true;
      } else if (code != TRANSACTION_destroy) {
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
      } else {
        destroy();
        reply.writeNoException();
        return true;
      }
    }

    public static class Proxy implements IService {
      private IBinder mRemote;

      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.talnetor.IService";
      }

      public void xxa(String what, String arg1, String arg2) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.talnetor.IService");
          _data.writeString(what);
          _data.writeString(arg1);
          _data.writeString(arg2);
          mRemote.transact(TRANSACTION_xxa, _data, _reply, 0);
          // Rethrows any exception the remote side wrote into the reply.
          _reply.readException();
        } finally {
          // Both parcels are recycled in finally, even when transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      public void destroy() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.talnetor.IService");
          mRemote.transact(TRANSACTION_destroy, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
