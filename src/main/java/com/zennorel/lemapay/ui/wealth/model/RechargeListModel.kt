/*
 * Carries one recharge bill record and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the eleven fields in declaration order, and the Parcel constructor, which
 * CREATOR calls, reads them back in exactly that order. The two sequences must change together, or
 * fields will be read into the wrong properties.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.os.Parcel
import android.os.Parcelable

data class RechargeListModel(
    var bill_id: String,
    var amount: String,
    var currency_code: String,
    var nickname: String,
    var code: String,
    var status: Int,//状态   0申请中    1申请成功    -1申请失败   -2取消
    var status_text: String,
    var avatar: String,
    var color: String,
    var addtime: String?,//时间
    var first_name: String
) : Parcelable {

    /**
     * Constants to compare against status instead of using the raw numbers.
     */
    object RechargeTypeStatus {
        /*
        * 申请中
        */
        const val TYPE_APPLY = 0

        //      申请成功
        const val TYPE_APPLYSUCCUSS = 1

        /*
        * 申请失败
        */
        const val TYPE_FAIL = -1

        /*
        * 申请取消
        */
        const val TYPE_CANCEL = -2

    }

    /**
     * A null string read back becomes an empty string for every field except addtime, which stays
     * nullable; status is read with readInt to match writeInt.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bill_id)
        parcel.writeString(amount)
        parcel.writeString(currency_code)
        parcel.writeString(nickname)
        parcel.writeString(code)
        parcel.writeInt(status)
        parcel.writeString(status_text)
        parcel.writeString(avatar)
        parcel.writeString(color)
        parcel.writeString(addtime)
        parcel.writeString(first_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator under the name CREATOR; newArray returns an array of nulls for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<RechargeListModel> {
        override fun createFromParcel(parcel: Parcel): RechargeListModel {
            return RechargeListModel(parcel)
        }

        override fun newArray(size: Int): Array<RechargeListModel?> {
            return arrayOfNulls(size)
        }
    }

}
