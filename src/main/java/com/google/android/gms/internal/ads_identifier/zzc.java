package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

/**
 * Booleans in a Parcel, written and read as an int (1 or 0).
 */
public final class zzc {
    private zzc() {
    }

    public static void a(Parcel parcel, boolean z) {
        parcel.writeInt(z ? 1 : 0);
    }

    public static boolean a(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
