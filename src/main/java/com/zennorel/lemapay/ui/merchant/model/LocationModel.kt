/*
 * Keeps a position and its city name as strings, and passes them between screens as a Parcelable.
 */
package com.zennorel.lemapay.ui.merchant.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The city a position lies in (nearby/get_location_city), with the position itself.
 */
class LocationModel(
    var lat: String = "",
    var lon: String = "",
    var cn_name: String = ""
) : Parcelable {

    /**
     * Fields are read back in the order writeToParcel writes them: lat, lon, then cn_name. A null
     * read becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lat)
        parcel.writeString(lon)
        parcel.writeString(cn_name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LocationModel> {
        override fun createFromParcel(parcel: Parcel): LocationModel = LocationModel(parcel)

        override fun newArray(size: Int): Array<LocationModel?> = arrayOfNulls(size)
    }
}
