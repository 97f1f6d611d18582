/*
 * Holds one card's bill data for a chosen month and lets Android pass it between components
 * through a Parcel. The parcel constructor reads the fields back in exactly the order that
 * writeToParcel writes them. The CREATOR companion hands that constructor to the framework
 * whenever a single instance or an array is rebuilt.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.os.Parcel
import android.os.Parcelable
import com.zennorel.lemapay.ui.home.model.CurrencyGroupModel
import com.zennorel.lemapay.ui.home.model.WalletsModel

/**
 * @Description: 账单月卡信息
 */
data class CardMonthModel(
    val id: String,
    val wallet: List<WalletsModel>?,
    val type: Int,//卡类型
    val status: Int,// 状态 1正常, 2逾期, 4部分逾期, 8证明材料已提交  通过位运算组合得到状态值
    var hadData: Boolean,// 是否选中了指定月份中的账单
    var bill_status: String,// 账单状态 -1逾期 0过期 1正常 2待缴 3已缴 4不需缴纳（最低还款额为0）
    var bill_day: String,// 最后还款日yyyy-MM-dd
    var repaymentList: List<MyCurrencyBillItemModel>,// 指定月份中的账单
    var originRepaymentList: List<MyCurrencyBillItemModel>,// 原始指定月份中的账单
    var params: MonthParamsModel?,// 当前月份
    var groups: List<CurrencyGroupModel>? = listOf(),// 供支付的卡币种
    var hadEnoughMoney: Boolean = false,// 是否有足够的金额支付账单
    var billModel: BillModel? = null
) : Parcelable {
    /**
     * Rebuilds an instance from a parcel. A missing bill_status or bill_day becomes an empty
     * string, and a missing bill list becomes an empty list. The wallet, params, groups and
     * billModel fields may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.createTypedArrayList(WalletsModel.CREATOR),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(MyCurrencyBillItemModel.CREATOR) ?: listOf(),
        parcel.createTypedArrayList(MyCurrencyBillItemModel.CREATOR) ?: listOf(),
        parcel.readParcelable(MonthParamsModel::class.java.classLoader),
        parcel.createTypedArrayList(CurrencyGroupModel.CREATOR),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(BillModel::class.java.classLoader)
    ) {
    }

    /**
     * Writes each field in declaration order. Any change here needs the same change in the parcel
     * constructor, or every later field is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeTypedList(wallet)
        parcel.writeInt(type)
        parcel.writeInt(status)
        // Each Boolean travels as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (hadData) 1 else 0)
        parcel.writeString(bill_status)
        parcel.writeString(bill_day)
        parcel.writeTypedList(repaymentList)
        parcel.writeTypedList(originRepaymentList)
        parcel.writeParcelable(params, flags)
        parcel.writeTypedList(groups)
        parcel.writeByte(if (hadEnoughMoney) 1 else 0)
        parcel.writeParcelable(billModel, flags)
    }

    /**
     * Returns 0, reporting no special objects such as file descriptors in the parceled content.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardMonthModel> {
        override fun createFromParcel(parcel: Parcel): CardMonthModel {
            return CardMonthModel(parcel)
        }

        override fun newArray(size: Int): Array<CardMonthModel?> {
            return arrayOfNulls(size)
        }
    }


}
