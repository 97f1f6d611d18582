/*
 * Binds payment account rows in a draggable list, showing the account text and, when one is
 * present, a remark with the card's last number.
 */
package com.zennorel.lemapay.ui.setting.adapter

import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.PaymentAccount
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Passes null data to the base adapter, so rows come only from data supplied later.
 */
class BasePaymentAdapter protected constructor() : BaseItemDraggableAdapter<PaymentAccount, BaseViewHolder>(null) {

    override fun convert(helper: BaseViewHolder, item: PaymentAccount) {
        helper.setText(R.id.tv_content, item.text)
        // A null or empty lastNumber hides the remark entirely; otherwise lastNumber is formatted
        // into the resource string and the remark is shown.
        if (item.lastNumber.isNullOrEmpty()) {
            helper.setGone(R.id.tv_remark, false)
        } else {
            helper.setText(R.id.tv_remark, getFormattedString(R.string.setting_payment_sequence_last_card_number, mContext, item.lastNumber))
                    .setGone(R.id.tv_remark, true)
        }
        helper.setText(R.id.tv_content, item.text)
    }
}
