/*
 * Parcelable holder for a uid, a list of LoginAccount entries, a socket url and a socket sign.
 * writeToParcel and the Parcel constructor must use the same order, uid, accounts, url, sign, or
 * values are read into the wrong fields.
 */
package com.zennorel.core.error

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import kotlin.jvm.JvmField

class DeviceLoginModel(var uid: String, var login_account: ArrayList<LoginAccount>, var socket_url: String,
                       var socket_sign: String) : Parcelable {
    /**
     * Strings missing from the parcel are read back as empty strings, so the non-null properties
     * never hold null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.createTypedArrayList(LoginAccount.CREATOR) as ArrayList<LoginAccount>,
        parcel.readString() ?: "",
        parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeTypedList(login_account)
        parcel.writeString(socket_url)
        parcel.writeString(socket_sign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceLoginModel> = object : Parcelable.Creator<DeviceLoginModel> {
            override fun createFromParcel(parcel: Parcel): DeviceLoginModel {
                return DeviceLoginModel(parcel)
            }

            override fun newArray(size: Int): Array<DeviceLoginModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
