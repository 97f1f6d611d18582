/*
 * Binds MoneyBean rows, showing the amount through applyDecimalSpan next to the currency code.
 */
package com.zennorel.lemapay.ui.me.adapter

import com.zennorel.core.ext.applyDecimalSpan
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.MoneyBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MoneyListAdapter : BaseQuickAdapter<MoneyBean, BaseViewHolder>(R.layout.item_trader_service_money) {

    override fun convert(helper: BaseViewHolder?, item: MoneyBean) {
        // A null amount shows as "0.00" and a null currency_code as an empty string, so a row
        // never shows null.
        helper?.setText(R.id.tv_money, (item.amount ?: "0.00").applyDecimalSpan(15))
        helper?.setText(R.id.tv_currency, item.currency_code ?: "")
    }
}
