/*
 * Carries the details of a frozen order as five strings and makes them parcelable. The Parcel
 * constructor reads the strings back in exactly the order writeToParcel writes them.
 */
package com.zennorel.lemapay.ui.pay.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:冻结订单信息数据
 **/
data class OrderFrozenModel(
    val display_amount: String,
    val sub_title: String,
    val subject: String,
    val pay_member_name: String,
    val protocol_url: String
) : Parcelable {
    /**
     * Any null string read from the parcel becomes empty, so a round trip turns a null into an
     * empty field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(display_amount)
        parcel.writeString(sub_title)
        parcel.writeString(subject)
        parcel.writeString(pay_member_name)
        parcel.writeString(protocol_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the creator as a static field of the class.
     */
    companion object CREATOR : Parcelable.Creator<OrderFrozenModel> {
        override fun createFromParcel(parcel: Parcel): OrderFrozenModel {
            return OrderFrozenModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderFrozenModel?> {
            return arrayOfNulls(size)
        }
    }
}
