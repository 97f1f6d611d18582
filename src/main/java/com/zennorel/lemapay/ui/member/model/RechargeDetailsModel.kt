/*
 * Carries eight string fields for one recharge record and implements Parcelable, so Android can
 * pass it between components. writeToParcel and the Parcel constructor must keep the same field
 * order, because values are read back by position.
 */
package com.zennorel.lemapay.ui.member.model

import android.os.Parcel
import android.os.Parcelable

data class RechargeDetailsModel (
    var id :String,
    var amount_text :String,
    var code :String,
    var remark :String,
    var pay_type_text :String,
    var state :String,
    var amount :String,
    var currency_code :String):Parcelable {

    /**
     * Reads fields in the same order they are written; a null read becomes an empty string because
     * every property is a non-null String.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    /**
     * Adding or reordering a field here needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(amount_text)
        parcel.writeString(code)
        parcel.writeString(remark)
        parcel.writeString(pay_type_text)
        parcel.writeString(state)
        parcel.writeString(amount)
        parcel.writeString(currency_code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when rebuilding objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RechargeDetailsModel> {
        override fun createFromParcel(parcel: Parcel): RechargeDetailsModel {
            return RechargeDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<RechargeDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
