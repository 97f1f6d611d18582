/*
 * Holds one withdrawal destination that Android can pass between components inside a Parcel. The
 * secondary constructor reads values in the same order that writeToParcel writes them, and CREATOR
 * hands that constructor to the framework. The companion factory builds a cash entry.
 */
package com.zennorel.lemapay.ui.setting.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

data class BankCardBean(
    val id: String,
    val bank_name: String,
    val bank_card_no: String,
    var withdrawType: Int = 2,
    val user_name: String = ""
) : Parcelable {
    /**
     * This must read in exactly the write order: id, bank_name, bank_card_no, withdrawType,
     * user_name. Reordering either side shifts every field, and a missing string becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(bank_name)
        parcel.writeString(bank_card_no)
        parcel.writeInt(withdrawType)
        parcel.writeString(user_name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BankCardBean> {
            override fun createFromParcel(parcel: Parcel): BankCardBean = BankCardBean(parcel)
            override fun newArray(size: Int): Array<BankCardBean?> = arrayOfNulls(size)
        }

        /**
         * 默认选择现金
         */
        fun toCashDefault(context: Context): BankCardBean {
            // Sets withdrawType to 1 for cash, while the constructor default is 2. The id, card
            // number and user_name stay empty.
            return BankCardBean(
                id = "",
                bank_name = R.string.cash.getStringResource(context),
                bank_card_no = "",
                withdrawType = 1
            )
        }
    }
}
