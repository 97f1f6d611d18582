/*
 * Parcelable key that carries a chat queue id and type to ChatActivity through an Intent extra;
 * queueType defaults to 3. Writing and reading must keep the same order, the string and then the
 * int. A null string read back becomes an empty string.
 */
package com.zennorel.lemapay.ui.chat.ext

import android.os.Parcel
import android.os.Parcelable

/**
 * @description 跳转chatActivity使用的对象
 */
data class QueueSearchType(
    val queueId: String,
    val queueType: Int = 3
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()?:"",
        parcel.readInt()){
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(queueId)
        parcel.writeInt(queueType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QueueSearchType> {
        override fun createFromParcel(parcel: Parcel): QueueSearchType {
            return QueueSearchType(parcel)
        }

        override fun newArray(size: Int): Array<QueueSearchType?> {
            return arrayOfNulls(size)
        }
    }

}
