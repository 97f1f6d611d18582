package com.zennorel.lemapay.ui.merchant.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One choice of a merchant filter (distance, category, discount or city): key is sent with the
 * merchant list request, value is the label shown. The Find tab saves the chosen city as JSON.
 */
class FiltrateDetailModel(
    var key: String = "",
    var value: String = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FiltrateDetailModel> {
        override fun createFromParcel(parcel: Parcel): FiltrateDetailModel = FiltrateDetailModel(parcel)

        override fun newArray(size: Int): Array<FiltrateDetailModel?> = arrayOfNulls(size)
    }
}
