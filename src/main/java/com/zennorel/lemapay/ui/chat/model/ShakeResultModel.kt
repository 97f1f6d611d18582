/*
 * Carries a shake result as an id plus a list of user records, and lets Android pass it between
 * components as a Parcel. The constructor and writeToParcel must read and write the same two
 * fields in the same order.
 */
package com.zennorel.lemapay.ui.chat.model

import android.os.Parcel
import android.os.Parcelable

import com.zennorel.lemapay.ui.leservice.model.UserInfoBean

data class ShakeResultModel(
        var shake_id: String,
        var list: List<UserInfoBean>
) :
        Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them; a null id becomes an empty
     * string, and a missing list throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.createTypedArrayList(UserInfoBean.CREATOR)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shake_id)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is the CREATOR that Android looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShakeResultModel> {
        override fun createFromParcel(parcel: Parcel): ShakeResultModel {
            return ShakeResultModel(parcel)
        }

        override fun newArray(size: Int): Array<ShakeResultModel?> {
            return arrayOfNulls(size)
        }
    }

}
