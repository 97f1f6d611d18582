/*
 * Carries an album group header (title, photo count, selectInt flag and an optional string list)
 * and makes it Parcelable so it can pass between Android components.
 */
package com.zennorel.lemapay.ui.leservice.model

import android.os.Parcel
import android.os.Parcelable

data class AlbumHeadBean(var type_title: String, var photo_num: Int, var selectInt: Boolean = false, var type_list: MutableList<String>?) : Parcelable {
    /**
     * Must read in the order writeToParcel writes: string, int, byte, list; a null title becomes
     * an empty string, and any non-zero byte sets selectInt to true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type_title)
        parcel.writeInt(photo_num)
        parcel.writeByte(if (selectInt) 1 else 0)
        parcel.writeStringList(type_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlbumHeadBean> {
        override fun createFromParcel(parcel: Parcel): AlbumHeadBean {
            return AlbumHeadBean(parcel)
        }

        override fun newArray(size: Int): Array<AlbumHeadBean?> {
            return arrayOfNulls(size)
        }
    }
}
