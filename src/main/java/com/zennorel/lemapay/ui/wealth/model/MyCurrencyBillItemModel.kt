/*
 * Holds one currency's line on a bill, with every amount kept as a string, and lets it pass
 * between Android components as a Parcel. writeToParcel writes the nine fields in declaration
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.os.Parcel
import android.os.Parcelable

data class MyCurrencyBillItemModel(
    var amount: String = "0",
    var unpay_amount: String = "0",
    var name: String,// 币种名
    var currency_code: String,// 币种代码：NORRAREN、CASH、STORED
    var usable_amounts: String = "0",
    var repay_amount: String = "0",
    var refund_amount: String = "0",
    var minimum_amounts: String = "0",
    var sub_bill_tips: String = ""
):Parcelable {
    /**
     * Reads by position. A null string becomes "0" for the amount fields and "" for name,
     * currency_code and sub_bill_tips, which match the defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "0",
        parcel.readString() ?: "0",
        parcel.readString() ?: "" ,
        parcel.readString() ?: "" ,
        parcel.readString() ?: "0",
        parcel.readString() ?: "0",
        parcel.readString() ?: "0",
        parcel.readString() ?: "0",
        parcel.readString() ?: ""
    ){
    }

    /**
     * This order is the wire format. A field added here must take the same slot in the
     * constructor, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(unpay_amount)
        parcel.writeString(name)
        parcel.writeString(currency_code)
        parcel.writeString(usable_amounts)
        parcel.writeString(repay_amount)
        parcel.writeString(refund_amount)
        parcel.writeString(minimum_amounts)
        parcel.writeString(sub_bill_tips)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyCurrencyBillItemModel> {
        override fun createFromParcel(parcel: Parcel): MyCurrencyBillItemModel {
            return MyCurrencyBillItemModel(parcel)
        }

        override fun newArray(size: Int): Array<MyCurrencyBillItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
