/*
 * Binds each CostBean to an item_amount row, showing its title and value as text; rows are skipped
 * when the holder is null.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.CostBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AmountAdapter  (  list:List<CostBean>) : BaseQuickAdapter<CostBean, BaseViewHolder>(
    R.layout.item_amount, list) {
    override fun convert(helper: BaseViewHolder?, item: CostBean) {
        helper?.setText(R.id.tv_title,item.title)
        helper?.setText(R.id.tv_content,item.value)
    }
}
