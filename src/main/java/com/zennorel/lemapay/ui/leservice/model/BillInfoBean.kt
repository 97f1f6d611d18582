/*
 * Pairs a code with its display name and flattens both into a Parcel so the pair can be passed
 * between Android components.
 */
package com.zennorel.lemapay.ui.leservice.model

import android.os.Parcel
import android.os.Parcelable

class BillInfoBean(
    var code: String,
    var display_name: String
    ) : Parcelable {
    /**
     * Reads the two strings in the order writeToParcel writes them; a null read becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(display_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillInfoBean> {
        override fun createFromParcel(parcel: Parcel): BillInfoBean {
            return BillInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<BillInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
