/*
 * Binds payment accounts in a draggable sequence list. Each row shows the account text, greyed
 * when its status is -1, plus an optional remark with the card's last number.
 */
package com.zennorel.lemapay.ui.setting.adapter

import android.widget.TextView

import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.PaymentAccount
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PaymentAccountAdapter(layoutResId: Int, data: MutableList<PaymentAccount>) : BaseItemDraggableAdapter<PaymentAccount, BaseViewHolder>(layoutResId, data) {

    /**
     * Convenience constructor that uses the shared payment-sequence row layout, which
     * PaymentCurrencyAdapter also uses.
     */
    constructor(data: MutableList<PaymentAccount>) : this(R.layout.item_payment_seq, data)

    override fun convert(helper: BaseViewHolder, item: PaymentAccount) {
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        val status = item.status
        tvContent.text = item.text
        // Status -1 picks color666, and every other value, 0 included, picks color_292929; both
        // branches set a color, so a recycled row never keeps the previous row's color.
        tvContent.setTextColor(getColor(if (status == -1) R.color.color666 else R.color.color_292929))
        // Visibility is set in both branches because views are recycled: a row whose lastNumber is
        // null or empty must hide a remark left over from an earlier item.
        if (item.lastNumber.isNullOrEmpty()) {
            helper.setGone(R.id.tv_remark, false)
        } else {
            helper.setText(R.id.tv_remark, getFormattedString(R.string.setting_payment_sequence_last_card_number, mContext, item.lastNumber))
                    .setGone(R.id.tv_remark, true)
        }
    }

}
