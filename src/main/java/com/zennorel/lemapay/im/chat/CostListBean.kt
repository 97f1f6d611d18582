/*
 * A Parcelable that pairs a text label with an optional list of CostBean entries, built through
 * CostBean.CREATOR.
 */
package com.zennorel.lemapay.im.chat

import android.os.Parcel
import android.os.Parcelable

class CostListBean(
        var txt: String,
        var list: List<CostBean>?
) : Parcelable {
    /**
     * A list written as null comes back as null, and the txt field falls back to "" when the
     * Parcel holds a null String.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.createTypedArrayList(CostBean.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(txt)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CostListBean> {
        override fun createFromParcel(parcel: Parcel): CostListBean {
            return CostListBean(parcel)
        }

        override fun newArray(size: Int): Array<CostListBean?> {
            return arrayOfNulls(size)
        }
    }
}
