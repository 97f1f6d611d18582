/*
 * Carries an order's amounts, subject and payer name between Android components through a Parcel.
 * The Parcel constructor must read the fields in exactly the order that writeToParcel writes them:
 * the string list, then subject, then payer name.
 */
package com.zennorel.lemapay.ui.pay.model

import android.os.Parcel
import android.os.Parcelable

data class OrderLebeiModel(
    val amounts: List<String>,
    val subject: String,
    val pay_member_name: String
) : Parcelable {
    /**
     * If a null list or string is read back, it becomes emptyList() or an empty string, so no
     * property is ever null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList() ?: emptyList(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeStringList(amounts)
            writeString(subject)
            writeString(pay_member_name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR field to rebuild instances, and createFromParcel hands the
     * Parcel to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<OrderLebeiModel> {
        override fun createFromParcel(parcel: Parcel): OrderLebeiModel {
            return OrderLebeiModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderLebeiModel?> {
            return arrayOfNulls(size)
        }
    }
}
