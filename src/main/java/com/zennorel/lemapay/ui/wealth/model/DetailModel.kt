/*
 * Holds one row of a detail list as a MultiItemEntity, so a BaseRecyclerViewAdapterHelper
 * multi-item adapter picks its layout from getItemType, which looks only at info.
 */
package com.zennorel.lemapay.ui.wealth.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class DetailModel(
        var title: String,
        var info: String = "",
        var showLine: Boolean = false,//是否需要显示线
        var showArrow: Boolean = false,//是否需要显示右边详情箭头
        var showTip: String = "",//是否有右边的问号提示,直接显示文案
        var relateBillList: List<RelateBill>? = ArrayList(),
        var textColor: Int = 0,
        var id: String = "") : MultiItemEntity {

    object HasMoreExchangeRate {
        const val TYPE_NOT_MORE: Int = 0
        const val TYPE_MORE: Int = 1
    }

    //根据info的情况，来设置type
    override fun getItemType(): Int {
        // Any '#', '+' or newline in info gives TYPE_MORE; for example "1+2" gives 1 and plain
        // "12" gives 0.
        return if (info.contains("#") || info.contains("+") || info.contains("\n")) {
            HasMoreExchangeRate.TYPE_MORE
        } else {
            HasMoreExchangeRate.TYPE_NOT_MORE
        }
    }
}
