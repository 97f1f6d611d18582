/*
 * Carries a finished recharge's four display strings between Android components by writing them to
 * and reading them from a Parcel.
 */
package com.zennorel.lemapay.ui.member.model

import android.os.Parcel
import android.os.Parcelable

data class RechargeFinishModel(
    var amount_text: String,
    var remark: String,
    var pay_type_text: String,
    var state: String
) : Parcelable {

    /**
     * Reads the strings in the same order that writeToParcel writes them, and turns any null into
     * an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?:"",
        parcel.readString() ?:"",
        parcel.readString()?:"",
        parcel.readString()?:""
    )

    /**
     * Returns zero because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount_text)
        parcel.writeString(remark)
        parcel.writeString(pay_type_text)
        parcel.writeString(state)
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RechargeFinishModel> {
        override fun createFromParcel(parcel: Parcel): RechargeFinishModel {
            return RechargeFinishModel(parcel)
        }

        override fun newArray(size: Int): Array<RechargeFinishModel?> {
            return arrayOfNulls(size)
        }
    }


}
