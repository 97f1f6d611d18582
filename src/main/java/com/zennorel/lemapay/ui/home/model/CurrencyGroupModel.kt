/*
 * Carries a currency code and amount across Android components by flattening both strings into a
 * Parcel.
 */
package com.zennorel.lemapay.ui.home.model

import android.os.Parcel
import android.os.Parcelable

data class CurrencyGroupModel(var currency_code: String, var amount:String) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string, so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the reads in the parcel constructor: currency code first, then
        // amount.
        parcel.writeString(currency_code)
        parcel.writeString(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CurrencyGroupModel> {
        override fun createFromParcel(parcel: Parcel): CurrencyGroupModel {
            return CurrencyGroupModel(parcel)
        }

        override fun newArray(size: Int): Array<CurrencyGroupModel?> {
            return arrayOfNulls(size)
        }
    }

}
