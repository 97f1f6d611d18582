/*
 * Holds a recharge form's state as a Parcelable data class that moves between screens. isFillData
 * checks for an amount and a voucher, which is either a local imageUri or a kf_certificate string.
 * changePicture puts in a new local picture and clears kf_certificate. The Parcel constructor and
 * writeToParcel must keep all 21 fields in the same order; use_other travels as a byte and
 * imageUri as a nested Parcelable.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.zennorel.lemapay.ui.home.model.CurrencyModel

/**
 * A recharge on a member's behalf (mine/kf_submit) as its screens fill it in: the member (uid,
 * code, nickname...), the amount in currency_code, and when use_other is on the amount paid in
 * another currency (use_amount in use_currency_code at exg_rate), with the voucher picture.
 */
data class ReChargeSubmitModel(
    var uid: String = "",
    var code: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var color: String = "",
    var first_name: String = "",
    var bill_id: String = "",
    var currency_code: String = "",
    var currency_name: String = "",
    var amount: String = "",
    var amount_other: String = "",
    var use_currency_code: String = "",
    var use_currency_name: String = "",
    var use_amount: String = "",
    var use_other: Boolean = false,
    var exg_rate: String = "",
    var rate: Float = 0f,
    var order_id: String = "",
    var kf_remark: String = "",
    var kf_certificate: String = "",
    var imageUri: Uri? = null
) : Parcelable {

    /**
     * An amount and a voucher picture are both given.
     */
    val isFillData: Boolean
        get() = amount.isNotEmpty() && (imageUri != null || kf_certificate.isNotEmpty())

    /**
     * After this, kf_certificate is empty, so isFillData counts the voucher only through imageUri,
     * and the earlier certificate no longer appears in the model.
     */
    fun changePicture(uri: Uri) {
        imageUri = uri
        kf_certificate = ""
    }

    /**
     * Builds a currency from the other-currency fields only; currency_code and currency_name are
     * not used.
     */
    fun toOtherCurrencyModel(): CurrencyModel = CurrencyModel(use_currency_name, use_currency_code)

    /**
     * The read order is fourteen strings, the use_other byte, exg_rate, the rate float, three more
     * strings and then the Uri. A null string becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(Uri::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(code)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeString(color)
        parcel.writeString(first_name)
        parcel.writeString(bill_id)
        parcel.writeString(currency_code)
        parcel.writeString(currency_name)
        parcel.writeString(amount)
        parcel.writeString(amount_other)
        parcel.writeString(use_currency_code)
        parcel.writeString(use_currency_name)
        parcel.writeString(use_amount)
        // True is written as 1 and false as 0; on reading, any nonzero byte counts as true.
        parcel.writeByte(if (use_other) 1 else 0)
        parcel.writeString(exg_rate)
        // rate is a Float and travels apart from the exg_rate string; the two are separate fields.
        parcel.writeFloat(rate)
        parcel.writeString(order_id)
        parcel.writeString(kf_remark)
        parcel.writeString(kf_certificate)
        // A null imageUri is written as null and read back as null.
        parcel.writeParcelable(imageUri, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReChargeSubmitModel> {
        override fun createFromParcel(parcel: Parcel): ReChargeSubmitModel = ReChargeSubmitModel(parcel)

        override fun newArray(size: Int): Array<ReChargeSubmitModel?> = arrayOfNulls(size)
    }
}
