/*
 * Passes a tag, a currency and a text through an Android Parcel by writing the three fields in a
 * fixed order and rebuilding them through CREATOR.
 */
package com.zennorel.lemapay.ui.home.model

import android.os.Parcel
import android.os.Parcelable

data class LeBeiGuessParamsModel(
    var tag: Int,
    var current_currency: String,
    var text: String
) : Parcelable {
    /**
     * Reads the int and then the two strings in the same order writeToParcel writes them, and a
     * null string comes back as an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tag)
        parcel.writeString(current_currency)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeBeiGuessParamsModel> {
        override fun createFromParcel(parcel: Parcel): LeBeiGuessParamsModel {
            return LeBeiGuessParamsModel(parcel)
        }

        override fun newArray(size: Int): Array<LeBeiGuessParamsModel?> {
            return arrayOfNulls(size)
        }

    }

}
