/*
 * Holds one role entry for a user and passes it between Android components as a Parcelable.
 * writeToParcel writes the nine properties in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Both status flags are integers, and
 * only the value 1 counts as true.
 */
package com.zennorel.lemapay.common.database.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 角色
 */
data class RolesModel(
    val uid: String,
    var role_name: String,
    var name: String,
    var code: String,
    var token: String,
    val userId: String,
    val type: Int,
    val status: Int,
    var login_in: Int
) : Parcelable{
    /**
     * True only when login_in is exactly 1; 0, 2 or any other value reads as not logged in.
     */
    fun isLoginIn(): Boolean {
        return (1 == login_in)
    }

    //是否正常
    fun isNormal(): Boolean{
        // Only a status of exactly 1 counts as normal; every other code returns false.
        return (1 == status)
    }
    /**
     * The reads must follow writeToParcel's order exactly, six strings then three ints, or values
     * land in the wrong properties; a missing string falls back to an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * This field order is the parcel format shared with the Parcel constructor, so a new property
     * has to be added at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(role_name)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(token)
        parcel.writeString(userId)
        parcel.writeInt(type)
        parcel.writeInt(status)
        parcel.writeInt(login_in)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two roles are equal only if all nine properties match, so the same uid with a refreshed
     * token or a different login_in compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RolesModel) return false
        return (uid == other.uid
                && role_name == other.role_name
                && name == other.name
                && code == other.code
                && token == other.token
                && userId == other.userId
                && type == other.type
                && status == other.status
                && login_in == other.login_in
                )
    }

    /**
     * Combines the same nine properties as equals with the 31 multiplier, so equal objects hash
     * alike; changing a var property while the object sits in a hash set breaks lookup.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + role_name.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + login_in.hashCode()
        return result
    }

    override fun toString(): String {
        return "RolesModel(uid=$uid, role_name=$role_name, name=$name, code=$code, token=$token, userId=$userId, type=$type, status=$status, login_in=$login_in)"
    }

    /**
     * Named CREATOR so the Android framework finds it when unparcelling; newArray returns an array
     * of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<RolesModel> {
        override fun createFromParcel(parcel: Parcel): RolesModel {
            return RolesModel(parcel)
        }

        override fun newArray(size: Int): Array<RolesModel?> {
            return arrayOfNulls(size)
        }
    }
}
