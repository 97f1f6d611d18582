/*
 * Binder proxy base offering three call styles on a remote IBinder, with c0() as the request
 * builder. a() returns the reply for the caller to read and recycle. b() waits for the call and
 * only checks the reply for a remote exception. c() sends without waiting for a reply. Every style
 * recycles the request parcel it is given.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab implements IInterface {
    private final IBinder a;
    private final String b;

    protected zab(IBinder iBinder, String str) {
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

    protected final Parcel a(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            a.transact(i, parcel, obtain, 0);
            obtain.readException();
        } catch (RemoteException | RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }

        return obtain;
    }

    /**
     * Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the caller does not wait for
     * the remote side. The request is still recycled in finally.
     */
    protected final void c(int i, Parcel parcel) throws RemoteException {
        try {
            a.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Two-way call whose reply is only checked for an exception. Both parcels are recycled in
     * finally, so the caller keeps nothing.
     */
    protected final void b(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            a.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }

    }
}
