/*
 * Binds each AmountModel row of a history bill, putting its name into tv_currency and its amount
 * into tv_money; a null holder leaves the row unbound.
 */
package com.zennorel.lemapay.ui.me.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.AmountModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 历史账单的金额adapter
 */
class MyHistoryAmountAdapter : BaseQuickAdapter<AmountModel,BaseViewHolder>(R.layout.item_history_amount){

    override fun convert(holder: BaseViewHolder?, item: AmountModel) {
        holder?.setText(R.id.tv_currency,item.name)?.setText(R.id.tv_money,item.amount)
    }
}
