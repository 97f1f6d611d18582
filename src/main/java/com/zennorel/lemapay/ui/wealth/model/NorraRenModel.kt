/*
 * Holds app_id, sign and data as strings and makes them Parcelable, writing and reading the three
 * in the same order, with CREATOR building instances through the Parcel constructor.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.os.Parcel
import android.os.Parcelable

data class NorraRenModel(var app_id: String, var sign: String, var data: String): Parcelable {
    /**
     * Nulls read from the parcel become empty strings.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    /**
     * The order here must match the constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(app_id)
        parcel.writeString(sign)
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NorraRenModel> {
        override fun createFromParcel(parcel: Parcel): NorraRenModel {
            return NorraRenModel(parcel)
        }

        override fun newArray(size: Int): Array<NorraRenModel?> {
            return arrayOfNulls(size)
        }
    }
}
