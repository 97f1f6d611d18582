/*
 * Describes an order to be paid, including shop, subject, payer, currency, amount entries and pay
 * types, and can be sent through a Parcel. The Parcel constructor reads one Int, six strings and
 * then two typed lists, mirroring writeToParcel, so the two must change together. Helpers pick the
 * first amount entry and the first usable pay type, falling back to the first listed one, and read
 * the discount and batch flags.
 */
package com.zennorel.lemapay.ui.pay.model

import android.os.Parcel
import android.os.Parcelable

data class OrderQueryModel(
    val is_batch_pay: Int,
    val shop_name: String,
    val subject: String,
    val discount_tip: String,
    val pay_member_name: String,
    val recharge_currency_code: String,
    val current_pay_uid: String,
    val amount_data: List<AmountDataModel>,
    val pay_types: List<PayTypesModel>
) : Parcelable {

    /**
     * Missing strings come back as empty strings, and missing lists come back as emptyList().
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(AmountDataModel.CREATOR) ?: emptyList(),
        parcel.createTypedArrayList(PayTypesModel.CREATOR) ?: emptyList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(is_batch_pay)
            writeString(shop_name)
            writeString(subject)
            writeString(discount_tip)
            writeString(pay_member_name)
            writeString(recharge_currency_code)
            writeString(current_pay_uid)
            writeTypedList(amount_data)
            writeTypedList(pay_types)
        }
    }

    override fun describeContents() = 0

    /**
     * Throws NoSuchElementException when amount_data is empty.
     */
    fun getFirstOrder() = amount_data.first()

    fun getFirstUsedPayType(): PayTypesModel? {
        return pay_types.find { it.isTypeUsable() }
    }

    /**
     * If no pay type is usable, the first listed one is returned; this throws if pay_types is
     * empty.
     */
    fun getFirstPayType() = getFirstUsedPayType() ?: pay_types.first()

    /**
     * An empty discount_tip means no discount, and that includes one read back from a null parcel
     * string.
     */
    fun hasDiscount() = discount_tip.isNotEmpty()

    /**
     * Only the value 1 marks a batch order; 0 or any other value means a single order.
     */
    fun isBatchOrder() = is_batch_pay == 1

    companion object CREATOR : Parcelable.Creator<OrderQueryModel> {
        override fun createFromParcel(parcel: Parcel): OrderQueryModel {
            return OrderQueryModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderQueryModel?> {
            return arrayOfNulls(size)
        }
    }
}
