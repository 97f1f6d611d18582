/*
 * Binds each currency row to the item layout, showing the name followed by its code in
 * parentheses, and the current amount.
 */
package com.zennorel.lemapay.ui.pay.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

//权益支付换汇货币adapter
class EquityCurrencyAdapter : BaseQuickAdapter<CurrencyModel, BaseViewHolder>(R.layout.item_equity_currency) {
    override fun convert(helper: BaseViewHolder?, item: CurrencyModel?) {
        // A name "Dollar" with code "USD" reads "Dollar(USD)".
        helper!!.setText(R.id.tv_currency, item?.name + "(${item?.code})").setText(R.id.tv_current_amount, item?.amount)
    }
}
