/*
 * Binds payment currencies into the same draggable sequence row layout, showing only the currency
 * name.
 */
package com.zennorel.lemapay.ui.setting.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.PaymentCurrency
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PaymentCurrencyAdapter(layoutResId: Int, data: MutableList<PaymentCurrency>) :
    BaseItemDraggableAdapter<PaymentCurrency, BaseViewHolder>(layoutResId, data) {

    /**
     * Defaults to item_payment_seq; the tv_remark view in that layout is never touched here.
     */
    constructor(data: MutableList<PaymentCurrency>) : this(R.layout.item_payment_seq, data)

    override fun convert(helper: BaseViewHolder, item: PaymentCurrency) {
        helper.setText(R.id.tv_content, item.name)
    }
}
