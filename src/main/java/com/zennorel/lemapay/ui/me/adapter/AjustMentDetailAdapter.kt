/*
 * Binds each AjustmentModel row to the OrderItemView in item_bill_detail, copying title, info
 * text, divider flag and arrow flag, and using default colors when the model gives none.
 */
package com.zennorel.lemapay.ui.me.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.AjustmentModel
import com.zennorel.lemapay.view.OrderItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 调整详情
 *
 */
class AjustMentDetailAdapter : BaseQuickAdapter<AjustmentModel, BaseViewHolder>(R.layout.item_bill_detail) {
    override fun convert(helper: BaseViewHolder?, item: AjustmentModel) {
        if (helper != null) {
            val view = helper.getView<OrderItemView>(R.id.order_item_view)
            // A textColor of 0 or less selects color999, and any positive value goes to setTitle
            // unchanged; textInfoColor below follows the same rule with color333.
            view.setTitle(item.title, if (item.textColor <= 0) R.color.color999 else item.textColor)
            view.setInfoText(item.info, if (item.textInfoColor <= 0) R.color.color333 else item.textInfoColor)
            view.setLineShow(item.showLine)
            view.setArrowShow(item.showArrow)
        }
    }

}
