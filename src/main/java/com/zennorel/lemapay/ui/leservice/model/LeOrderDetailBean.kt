package com.zennorel.lemapay.ui.leservice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of an order's detail: a title, its content and an optional second line. maskPosition
 * names the line that holds a phone number (1 content, 2 subContent); maskNumber marks a document
 * number shown folded; isServUser marks the rows about the person served.
 */
data class LeOrderDetailBean(
        var title: String? = "",
        var content: String? = "",
        var subContent: String? = "",
        var maskPosition: Int = 0,
        var isServUser: Boolean = false,
        var isUrgency: Boolean = false,
        var maskNumber: Boolean = false,
        var isFirstItem: Boolean = false) : Parcelable {

    /** The list's own state: a folded document number opened, a second-line title, spacing. */
    var isOpen = false
    var title2: String? = null
    var isTopSpace = false
    var isBottomLine = true

    /** A row with a second line under its own title, e.g. a goods entry and its issue. */
    constructor(title: String?, content: String?, title2: String?, subContent: String?, isServUser: Boolean) :
            this(title, content, subContent, isServUser = isServUser) {
        this.title2 = title2
    }

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()) {
        title2 = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(subContent)
        parcel.writeInt(maskPosition)
        parcel.writeByte(if (isServUser) 1 else 0)
        parcel.writeByte(if (isUrgency) 1 else 0)
        parcel.writeByte(if (maskNumber) 1 else 0)
        parcel.writeByte(if (isFirstItem) 1 else 0)
        parcel.writeString(title2)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeOrderDetailBean> {
        override fun createFromParcel(parcel: Parcel): LeOrderDetailBean {
            return LeOrderDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<LeOrderDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
