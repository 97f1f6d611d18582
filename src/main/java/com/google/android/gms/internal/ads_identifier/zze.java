package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The advertising-id service as zzg calls it: the id, and whether ad tracking is limited.
 */
public interface zze extends IInterface {
    String getId() throws RemoteException;

    boolean f(boolean z) throws RemoteException;
}
