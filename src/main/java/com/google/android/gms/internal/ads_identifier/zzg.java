/*
 * Typed proxy over zza for the advertising-ID service. Each method builds a request with c0(),
 * sends it through a() with a fixed transaction code, reads one value from the reply, then
 * recycles the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        // Transaction code 1 takes no arguments, and its reply starts with a single string.
        Parcel parcel = a(1, c0());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final boolean f(boolean z) throws RemoteException {
        Parcel request = c0();
        zzc.a(request, true);
        // Transaction code 2. The reply belongs to this method after a() returns, so it is
        // recycled here once zzc.a has read it.
        Parcel reply = a(2, request);
        boolean result = zzc.a(reply);
        reply.recycle();
        return result;
    }
}
