/*
 * Holds eleven string fields of an account record and lets Android pass it between components
 * through a Parcel. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order.
 */
package com.zennorel.lemapay.ui.me.model

import android.os.Parcel
import android.os.Parcelable

data class FindAccountSubModel(
    val uid: String,
    val code: String,
    val type: String,
    val type_text: String,
    val nickname: String,
    val name: String,
    val avatar: String,
    val first_name: String,
    val color: String,
    val invite_uid: String,
    val role_name: String,
) : Parcelable {

    /**
     * Any null read from the parcel becomes an empty string, so every field is non-null after
     * unparcelling.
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
        parcel.readString() ?: ""
    ) {
    }

    /**
     * The write order must match the constructor's read order; a new field must sit at the same
     * position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(code)
        parcel.writeString(type)
        parcel.writeString(type_text)
        parcel.writeString(nickname)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(first_name)
        parcel.writeString(color)
        parcel.writeString(invite_uid)
        parcel.writeString(role_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FindAccountSubModel> {
        override fun createFromParcel(parcel: Parcel): FindAccountSubModel {
            return FindAccountSubModel(parcel)
        }

        override fun newArray(size: Int): Array<FindAccountSubModel?> {
            return arrayOfNulls(size)
        }
    }

}
