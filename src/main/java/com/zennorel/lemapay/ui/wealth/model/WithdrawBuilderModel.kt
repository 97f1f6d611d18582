/*
 * Bundles one withdrawal request's currency, amounts, grouping, bank and fee fields so it can pass
 * between Android components as a Parcelable. writeToParcel writes the fields in constructor
 * order, and the Parcel constructor reads them back in that same order, so both must change
 * together.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.os.Parcel
import android.os.Parcelable

data class WithdrawBuilderModel(var currency_code: String, var amount: String, var amountDisplay: String, var group: String, var tvCombinationText: String = "", var bandType: Int = 2, var bank_id: String = "", var serviveFee: String = "", var deduction: String = "") : Parcelable {
    /**
     * A null string read back becomes an empty string; bandType is read as an int in sixth
     * position, matching writeInt.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "") {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency_code)
        parcel.writeString(amount)
        parcel.writeString(amountDisplay)
        parcel.writeString(group)
        parcel.writeString(tvCombinationText)
        parcel.writeInt(bandType)
        parcel.writeString(bank_id)
        parcel.writeString(serviveFee)
        parcel.writeString(deduction)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it.
     */
    companion object CREATOR : Parcelable.Creator<WithdrawBuilderModel> {
        override fun createFromParcel(parcel: Parcel): WithdrawBuilderModel {
            return WithdrawBuilderModel(parcel)
        }

        override fun newArray(size: Int): Array<WithdrawBuilderModel?> {
            return arrayOfNulls(size)
        }
    }
}
