/*
 * Holds a login's phone, email and potato bindings with their codes and passes them between
 * Android components as a Parcelable. The Parcel constructor must read the five strings in the
 * order writeToParcel writes them, and CREATOR rebuilds objects through that constructor.
 */
package com.zennorel.lemapay.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 登录序列化对象
 */
data class LoginBindModel(
    val phoneCode: String,
    val phone: String,
    val email: String,
    val potatoCode: String,
    val potato: String
) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True if any of phone, email or potato is non-empty; the codes are not checked.
     */
    fun isBindOne(): Boolean {
        return (phone.isNotEmpty()
                || email.isNotEmpty()
                || potato.isNotEmpty())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneCode)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(potatoCode)
        parcel.writeString(potato)
    }

    companion object CREATOR : Parcelable.Creator<LoginBindModel> {
        override fun createFromParcel(parcel: Parcel): LoginBindModel {
            return LoginBindModel(parcel)
        }

        override fun newArray(size: Int): Array<LoginBindModel?> {
            return arrayOfNulls(size)
        }
    }
}
