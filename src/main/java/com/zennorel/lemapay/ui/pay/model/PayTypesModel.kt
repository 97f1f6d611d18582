/*
 * Payment method entry that implements PayTypeInterface from four fields and can travel in a
 * Parcel. The secondary constructor reads the fields in exactly the order writeToParcel writes
 * them. The selection flag is written last as a single byte.
 */
package com.zennorel.lemapay.ui.pay.model

import android.os.Parcel
import android.os.Parcelable

data class PayTypesModel(
        val pay_type: Int,
        val label: String,
        var is_usable: Int,
        val exchange_tip: String
) : PayTypeInterface, Parcelable {


    /**
     * The read order here must match writeToParcel. A null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString().orEmpty(),
            parcel.readInt(),
            parcel.readString().orEmpty()) {
        isTypeSelect = parcel.readByte() != 0.toByte()
    }

    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    override var isTypeSelect: Boolean = false

    override fun getTypeKey() = this.pay_type

    override fun getKeyTypeText() = this.label

    override fun getIsUsable() = this.is_usable

    /**
     * Only exactly 1 counts as usable. Values such as 0 or 2 do not.
     */
    override fun isTypeUsable() = 1 == this.is_usable

    override fun isTypeExchange() = this.exchange_tip.isNotEmpty()

    override fun getExchangeTip() = this.exchange_tip

    /**
     * Any non-empty exchange tip makes this false.
     */
    override fun isEnoughPay(): Boolean {
        return !isTypeExchange()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pay_type)
        parcel.writeString(label)
        parcel.writeInt(is_usable)
        parcel.writeString(exchange_tip)
        parcel.writeByte(if (isTypeSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayTypesModel> {
        override fun createFromParcel(parcel: Parcel): PayTypesModel {
            return PayTypesModel(parcel)
        }

        override fun newArray(size: Int): Array<PayTypesModel?> {
            return arrayOfNulls(size)
        }
    }
}
