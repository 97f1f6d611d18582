package com.zennorel.lemapay.ui.home.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A currency of the wallet as api/get_currencys lists it (name, code, symbol, the usable balance
 * in amount and the whole in total_amount), or a pay channel shown beside them (CASH, STORED,
 * NORRAREN); id is a tab's key.
 */
data class CurrencyModel(
    var name: String = "",
    var code: String = "",
    var amount: String? = "0",
    var id: String = "",
    var symbol: String = "",
    var free_amount: String? = "0",
    var account_amount: String? = "0",
    var total_amount: String? = "0"
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    val displayAmount: String
        get() = "${amount ?: "0"} $code"

    fun isNorraRenPay(): Boolean = code == "NORRAREN"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(amount)
        parcel.writeString(id)
        parcel.writeString(symbol)
        parcel.writeString(free_amount)
        parcel.writeString(account_amount)
        parcel.writeString(total_amount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CurrencyModel> {
        override fun createFromParcel(parcel: Parcel): CurrencyModel = CurrencyModel(parcel)

        override fun newArray(size: Int): Array<CurrencyModel?> = arrayOfNulls(size)
    }

    var name_text: String? = null
}
