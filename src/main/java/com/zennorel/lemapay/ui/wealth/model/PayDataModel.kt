/*
 * Carries an order id, an h5_url link, a return URL and an optional NorraRenModel through a
 * Parcel. The three strings are written first and norraren last as a nested parcelable. Reading
 * relies on that same order.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.os.Parcel
import android.os.Parcelable

data class PayDataModel(
    var order_id: String,
    var h5_url: String,// 链接
    var return_url: String,
    var norraren: NorraRenModel?
) : Parcelable {

    /**
     * Read order mirrors writeToParcel. A null norraren is written as a marker and read back as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(NorraRenModel::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order_id)
        parcel.writeString(h5_url)
        parcel.writeString(return_url)
        // Passing flags through lets the nested NorraRenModel write under the same context as this
        // object.
        parcel.writeParcelable(norraren, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayDataModel> {
        override fun createFromParcel(parcel: Parcel): PayDataModel {
            return PayDataModel(parcel)
        }

        override fun newArray(size: Int): Array<PayDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
