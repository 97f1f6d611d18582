/*
 * Carries the user and order data returned when a trade user is added to an offline request, and
 * lets it pass between Android components as a Parcelable; the parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.zennorel.lemapay.ui.me.model

import android.os.Parcel
import android.os.Parcelable

//线下申请添加交易用户的时候返回
data class OfflineAmountModel(
    var uid:String,         //用户uid
    var name:String,        //用户名
    var type:Int=1,        //订单类型 3-给币 1-提币
    var type_str:String = "",   //："给%s%s个币"
    var bill_id:String="",     //提币订单时才会有
    var code:String="",        //提币码
    var amount:String="")       //金额 可以为空
: Parcelable {

    /**
     * Reads in writeToParcel's order (uid, name, type, type_str, bill_id, code, amount), and a
     * null string becomes an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "") {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null parcel writes nothing.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(uid)
        parcel?.writeString(name)
        parcel?.writeInt(type)
        parcel?.writeString(type_str)
        parcel?.writeString(bill_id)
        parcel?.writeString(code)
        parcel?.writeString(amount)
    }

    /**
     * Named CREATOR so Android can find it and rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<OfflineAmountModel> {
        override fun createFromParcel(parcel: Parcel): OfflineAmountModel {
            return OfflineAmountModel(parcel)
        }

        override fun newArray(size: Int): Array<OfflineAmountModel?> {
            return arrayOfNulls(size)
        }
    }
}
