/*
 * A Parcelable price entry that holds an age type, several price strings, a currency, a label, a
 * count and an amount. The secondary constructor rebuilds an instance from a Parcel, and
 * writeToParcel writes the fields in the same order. AmountListBean rebuilds its list through this
 * CREATOR.
 */
package com.zennorel.lemapay.im.chat

import android.os.Parcel
import android.os.Parcelable

class AmountBean (
        var age_type: Int = 0,
        var price: String = "",
         var old_price: String = "",
         var refund_price: String = "",
         var rechange_price: String = "",
         var receivable_price: String = "",
         var refundvable_price: String = "",
         var currency: String = "",
         var price_type_txt: String = "",/*成人价，儿童价*/
         var num: Int = 0,
         var amount: String = ""/*支付金额*/
):Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them: an Int, eight Strings, an Int,
     * then a String. A null String read from the Parcel becomes "".
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: ""
    ) {
    }

    /**
     * Keep this order in step with the Parcel constructor, because reordering or adding a field
     * here shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(age_type)
        parcel.writeString(price)
        parcel.writeString(old_price)
        parcel.writeString(refund_price)
        parcel.writeString(rechange_price)
        parcel.writeString(receivable_price)
        parcel.writeString(refundvable_price)
        parcel.writeString(currency)
        parcel.writeString(price_type_txt)
        parcel.writeInt(num)
        parcel.writeString(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel APIs such as createTypedArrayList need this companion object, which is named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<AmountBean> {
        override fun createFromParcel(parcel: Parcel): AmountBean {
            return AmountBean(parcel)
        }

        override fun newArray(size: Int): Array<AmountBean?> {
            return arrayOfNulls(size)
        }
    }
}
