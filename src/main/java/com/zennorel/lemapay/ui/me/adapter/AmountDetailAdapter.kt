/*
 * Binds each AmountInfoModel to an OrderItemView with the same title, info, color-fallback,
 * divider and arrow rules as the adjustment list, and also forwards taps on the row to the
 * optional onItemClick callback given to the constructor.
 */
package com.zennorel.lemapay.ui.me.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.AmountInfoModel
import com.zennorel.lemapay.view.OrderItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 调整详情
 */
class AmountDetailAdapter(private var onItemClick: ((AmountInfoModel) -> Unit)? = null) :
        BaseQuickAdapter<AmountInfoModel, BaseViewHolder>(R.layout.item_bill_detail) {
    override fun convert(helper: BaseViewHolder?, item: AmountInfoModel) {
        if (helper != null) {
            val view = helper.getView<OrderItemView>(R.id.order_item_view)
            view.setTitle(item.title, if (item.textColor <= 0) R.color.color999 else item.textColor)
            view.setInfoText(item.info, if (item.textInfoColor <= 0) R.color.color333 else item.textInfoColor)
            view.setLineShow(item.showLine)
            view.setArrowShow(item.showArrow)
            // The listener is set again on every bind, so a recycled view reports the item now
            // bound to it; with no callback a tap does nothing.
            view.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }

}
