/*
 * A Parcelable pair of a nullable title and value, written and read as two Strings in the same
 * order.
 */
package com.zennorel.lemapay.im.chat

import android.os.Parcel
import android.os.Parcelable

class CostBean(var title: String? = "",
               var value: String? = "") : Parcelable {
    /**
     * Unlike AmountBean, null Strings are kept as null rather than changed to "".
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CostBean> {
        override fun createFromParcel(parcel: Parcel): CostBean {
            return CostBean(parcel)
        }

        override fun newArray(size: Int): Array<CostBean?> {
            return arrayOfNulls(size)
        }
    }
}
