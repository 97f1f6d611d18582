/*
 * Reply author, made Parcelable by hand. The constructor reads uid, nickname and remark_name in
 * the same order writeToParcel writes them.
 */
package com.zennorel.lemapay.ui.chat.model

import android.os.Parcel
import android.os.Parcelable

/**
 *    desc   : 回复人
 */
data class ReplyUser(
    var uid: String,
    var nickname: String,
    var remark_name: String
) : Parcelable {
    /**
     * A null string read from the parcel becomes empty, so no field is null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(nickname)
        parcel.writeString(remark_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR provides the static field Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<ReplyUser> {
        override fun createFromParcel(parcel: Parcel): ReplyUser {
            return ReplyUser(parcel)
        }

        override fun newArray(size: Int): Array<ReplyUser?> {
            return arrayOfNulls(size)
        }
    }
}
