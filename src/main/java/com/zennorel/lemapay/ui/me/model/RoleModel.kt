/*
 * Carries a role's id, name and is_fixed value as strings and makes the role Parcelable. The
 * Parcel constructor must read fields in the same order that writeToParcel writes them.
 */
package com.zennorel.lemapay.ui.me.model

import android.os.Parcel
import android.os.Parcelable

data class RoleModel(
        val id: String,
        val name: String,
        val is_fixed: String
) : Parcelable {
    /**
     * Reads id, then name, then is_fixed, and turns a null string into an empty one.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(is_fixed)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Android Parcelable framework looks up that field to rebuild
     * instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<RoleModel> {
        override fun createFromParcel(parcel: Parcel): RoleModel {
            return RoleModel(parcel)
        }

        override fun newArray(size: Int): Array<RoleModel?> {
            return arrayOfNulls(size)
        }
    }


}
