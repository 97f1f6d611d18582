/*
 * Carries a file entry (an int type, a content string and an optional Uri) between Android
 * components as a Parcelable.
 */
package com.zennorel.lemapay.common.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class LocalFileModel(
    var type: Int = 0,
    var content: String = "",
    var uri: Uri? = null
) : Parcelable {
    /**
     * A null string read back from the parcel becomes empty content, so content stays non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readParcelable(Uri::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    /**
     * Fields are written in the order type, content, uri, and the Parcel constructor must read
     * them back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(content)
        parcel.writeParcelable(uri, flags)
    }

    companion object CREATOR : Parcelable.Creator<LocalFileModel> {
        override fun createFromParcel(parcel: Parcel): LocalFileModel {
            return LocalFileModel(parcel)
        }

        override fun newArray(size: Int): Array<LocalFileModel?> {
            return arrayOfNulls(size)
        }
    }
}
