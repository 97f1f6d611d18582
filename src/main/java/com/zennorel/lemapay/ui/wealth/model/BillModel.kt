/*
 * Holds a bill's flags, month, text and two lists, and passes them between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.os.Parcel
import android.os.Parcelable

import com.zennorel.lemapay.ui.home.model.CurrencyGroupModel

data class BillModel(
    val type: Int,
    val status: Int,
    var str: String,
    var has_due: Int,
    var month: String,
    var has_balance: Int,
    var has_usable: Int,
    var groups: List<CurrencyGroupModel>?,
    var list: List<MyCurrencyBillItemModel>
) : Parcelable {

    /**
     * The reads must follow writeToParcel's order exactly, or every later field shifts. A missing
     * string becomes empty, a null groups list stays null, and a null list becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(CurrencyGroupModel.CREATOR),
        parcel.createTypedArrayList(MyCurrencyBillItemModel.CREATOR) ?: emptyList()
    ) {
    }


    fun hadEnoughMoney(): Boolean {
        return has_usable == 1  //余额足够
    }

    fun hasDue(): Boolean {
        // This is true only when has_due is 0, unlike the neighbouring checks that test for 1; any
        // other value, including 1, gives false.
        return has_due == 0
    }

    fun hasBalance(): Boolean {
        return has_balance == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(status)
        parcel.writeString(str)
        parcel.writeInt(has_due)
        parcel.writeString(month)
        parcel.writeInt(has_balance)
        parcel.writeInt(has_usable)
        parcel.writeTypedList(groups)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillModel> {
        override fun createFromParcel(parcel: Parcel): BillModel {
            return BillModel(parcel)
        }

        override fun newArray(size: Int): Array<BillModel?> {
            return arrayOfNulls(size)
        }
    }
}
