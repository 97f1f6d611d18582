/*
 * Holds one recharge denomination as three strings and lets it pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zennorel.lemapay.ui.pay.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Description: 储值/卡包充值 充值面额数据
 **/
data class AmountDataModel(
    val pay_amount: String,//显示面额
    val surplus_pay_amount: String,//面额赠送
    val subsidy_amount: String //金额补贴
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A null string becomes an empty one,
     * so no field is ever null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pay_amount)
        parcel.writeString(surplus_pay_amount)
        parcel.writeString(subsidy_amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AmountDataModel> {
        override fun createFromParcel(parcel: Parcel): AmountDataModel {
            return AmountDataModel(parcel)
        }

        override fun newArray(size: Int): Array<AmountDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
