/*
 * Carries one recommendation's twelve string fields and lets Android pass it between components as
 * a Parcelable. writeToParcel writes the fields in constructor order, and the Parcel constructor
 * reads them back in that same order. Adding, removing or reordering a field therefore needs the
 * same change in both places.
 */
package com.zennorel.lemapay.ui.leservice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 返回的数据体
 */
class Recommend(
    val id: String,
    val name: String,
    val en_name: String,
    val star_level: String,
    val location: String,
    val distance: String,
    val cat_name: String,
    val amount: String,
    val lng: String,
    val lat: String,
    val cat_color: String,
    val picture: String) : Parcelable {


    /**
     * Reads the twelve strings by position. A null read becomes an empty string, so no field is
     * null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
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
     * flags is not used; each field is written as one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(en_name)
        parcel.writeString(star_level)
        parcel.writeString(location)
        parcel.writeString(distance)
        parcel.writeString(cat_name)
        parcel.writeString(amount)
        parcel.writeString(lng)
        parcel.writeString(lat)
        parcel.writeString(cat_color)
        parcel.writeString(picture)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Recommend> {
        override fun createFromParcel(parcel: Parcel): Recommend {
            return Recommend(parcel)
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<Recommend?> {
            return arrayOfNulls(size)
        }
    }


}
