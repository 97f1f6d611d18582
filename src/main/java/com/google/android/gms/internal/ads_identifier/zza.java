/*
 * Proxy base for a synchronous Binder call to a remote service whose interface descriptor is
 * passed in. A subclass gets a request parcel stamped with that descriptor from c0(), writes its
 * arguments, and passes it to a(). a() always recycles the request and returns a reply that the
 * caller must recycle.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
    private final IBinder a;
    private final String b;

    protected zza(IBinder iBinder, String str) {
        a = iBinder;
        b = str;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }

    protected final Parcel c0() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(b);
        return obtain;
    }

    /**
     * Blocks until the remote side answers (flags 0). A remote exception written into the reply is
     * rethrown by readException(), and that error path frees the reply before rethrowing.
     */
    protected final Parcel a(int code, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            a.transact(code, parcel, obtain, 0);
            obtain.readException();
        } catch (RemoteException | RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }

        return obtain;
    }
}
