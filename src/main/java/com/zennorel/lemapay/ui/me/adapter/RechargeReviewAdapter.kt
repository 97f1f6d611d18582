/*
 * Binds recharge review records into rows through BaseQuickAdapter. Each row shows the avatar, a
 * status text colored by status code, the nickname, the user code in parentheses, and an amount
 * label chosen by status. It also shows the amount, currency and apply times. Clicks on
 * cl_review_layout are registered as child clicks, so they reach the adapter's item child click
 * listener rather than a plain item click.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.me.model.RechargeReviewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargeReviewAdapter(tab: String) :
    BaseQuickAdapter<RechargeReviewModel, BaseViewHolder>(R.layout.item_recharge_review_list) {

    override fun convert(helper: BaseViewHolder?, item: RechargeReviewModel?) {
        // A null helper skips binding entirely. A null item passes the avatar call but throws at
        // `item!!` below.
        helper?.let {
            it.itemView.findViewById<ChatAvatarImageView>(R.id.iv_avatar)
                .setAvatar(
                    item?.avatar,
                    item?.first_name,
                    item?.color
                )
            val statusTV = it.itemView.findViewById<TextView>(R.id.tv_start)
            statusTV.text = item!!.status_text
            // Status "1" and "-1" each get their own color. Any other code, such as "0" or "-2",
            // falls back to c_d39b00.
            statusTV.setTextColor(
                when (item.status) {
                    "1" -> getColor(R.color.color_1ea91b)
                    "-1" -> getColor(R.color.color_f05521)
                    else -> {
                        getColor(R.color.c_d39b00)
                    }
                }
            )
            // BaseViewHolder's setText returns the holder, so these calls chain onto one holder.
            it.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_user_code, "(${item.code})")
                .setText(R.id.tv_money_text, moneyLabel(item.status))
                .setText(R.id.tv_money, item.amount)
                .setText(R.id.tv_currency_code, item.currency_code)
                .setText(R.id.tv_apply_time, item.add_time)
                .setText(R.id.tv_apply_time_text, item.add_time_text)
                .addOnClickListener(R.id.cl_review_layout)
        }
    }

    /**
     * Statuses "0", "-1" and "-2" use the apply_for_recharge_amount_tip label. Anything else, for
     * example "1", uses recharge_money. The string is resolved with the adapter's mContext.
     */
    private fun moneyLabel(status: String) = getStringResource(
        when (status) {
            "0", "-1", "-2" -> R.string.apply_for_recharge_amount_tip
            else -> R.string.recharge_money
        }, mContext
    )
}
