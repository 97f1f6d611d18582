/*
 * Order list entry that can be passed as a Parcelable or a Serializable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR sends unparcelling to
 * that constructor.
 */
package com.zennorel.lemapay.ui.chat.model

import android.os.Parcel
import android.os.Parcelable

import com.zennorel.lemapay.ui.leservice.model.BillInfoBean

import java.io.Serializable

/**
 *    desc   :首页 LEService "订单"  Tab 列表
 */
data class RecentServiceModel(
    var order_status: Int, //订单进度状态
    var order_start_time: String, //订单创建时间 yyyy-MM-dd HH:mm:ss
    var order_type: String, //goods(物品)
    var is_history: Int, //1.已完成订单 0.进行中订单
    val owner: OwnerBean,
    var bill_info: BillInfoBean,
    var can_cancel: Int, //是否可以取消
    var order_type_list: String?
) : Parcelable, Serializable {
    /**
     * The read order must match writeToParcel. Null strings and nested objects get empty defaults,
     * except order_type_list, which stays nullable.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readParcelable<OwnerBean>(OwnerBean::class.java.classLoader) ?: OwnerBean(),
        source.readParcelable<BillInfoBean>(BillInfoBean::class.java.classLoader) ?: BillInfoBean(
            "",
            ""
        ),
        source.readInt(),
        source.readString()
    )

    /**
     * Only the value 1 counts as cancellable; 0 or any other number does not.
     */
    fun canCancel() = can_cancel == 1

    fun getOrderTypeString() = order_type_list ?: ""

    //设置已取消订单数据
    fun setCancelDemand() {
        // Changes the order in place: it can no longer be cancelled, its status becomes -1, and
        // is_history 1 moves it to the completed list.
        can_cancel = 0
        order_status = -1
        is_history = 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(order_status)
        writeString(order_start_time)
        writeString(order_type)
        writeInt(is_history)
        writeParcelable(owner, 0)
        writeParcelable(bill_info, 0)
        writeInt(can_cancel)
        writeString(order_type_list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentServiceModel> =
            object : Parcelable.Creator<RecentServiceModel> {
                override fun createFromParcel(source: Parcel): RecentServiceModel =
                    RecentServiceModel(source)

                override fun newArray(size: Int): Array<RecentServiceModel?> = arrayOfNulls(size)
            }
    }
}
