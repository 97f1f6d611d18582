/*
 * Holds one guide page's title, text, drawable resource id and last-page flag, and sends it
 * through a Parcel by writing and reading these four fields in one fixed order.
 */
package com.zennorel.lemapay.ui.splash.model

import android.os.Parcel
import android.os.Parcelable

data class GuideModel(var title: String, var info: String, var drawableRes: Int, var isLastPager: Boolean = false) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, so a null string fails the !!
     * check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(info)
        parcel.writeInt(drawableRes)
        parcel.writeByte(if (isLastPager) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuideModel> {
        override fun createFromParcel(parcel: Parcel): GuideModel {
            return GuideModel(parcel)
        }

        override fun newArray(size: Int): Array<GuideModel?> {
            return arrayOfNulls(size)
        }
    }
}
