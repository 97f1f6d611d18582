/*
 * A Parcelable that pairs a text label with an optional list of AmountBean entries. Both the list
 * and its items go through Parcel's typed-list calls and AmountBean.CREATOR.
 */
package com.zennorel.lemapay.im.chat

import android.os.Parcel
import android.os.Parcelable

class AmountListBean(
        var txt: String,
        var amount: List<AmountBean>?/*仅仅支付后的列表才有*/
):Parcelable{
    /**
     * If the list was null when written, createTypedArrayList returns null, so a null list stays
     * null while a null txt becomes "".
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.createTypedArrayList(AmountBean.CREATOR)
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(txt)
        parcel.writeTypedList(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AmountListBean> {
        override fun createFromParcel(parcel: Parcel): AmountListBean {
            return AmountListBean(parcel)
        }

        override fun newArray(size: Int): Array<AmountListBean?> {
            return arrayOfNulls(size)
        }
    }
}
