/*
 * Describes one label and info row in a recharge detail list, and is parcelable so it can be
 * passed between components. The key decides how the row behaves, and info is the only field that
 * can change after creation.
 */
package com.zennorel.lemapay.ui.pay.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Description: 充值详情列表数据
 **/
data class InfoListModel(val label: String, var info: String, val key: Int) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(info)
        parcel.writeInt(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only key 1 marks the account row. isEnableClick also accepts PAY_TYPE_KEY, so 1 and 8888 are
     * the only clickable keys.
     */
    fun isAccount() = key == CHANGE_ACCOUNT_KEY

    fun isEnableClick() = isAccount() || key == PAY_TYPE_KEY

    companion object {
        const val CHANGE_ACCOUNT_KEY = 1
        const val PAY_TYPE_KEY = 8888

        @JvmField
        val CREATOR: Parcelable.Creator<InfoListModel> = object : Parcelable.Creator<InfoListModel> {
            override fun createFromParcel(parcel: Parcel): InfoListModel {
                return InfoListModel(parcel)
            }

            override fun newArray(size: Int): Array<InfoListModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
