/*
 * Fills wallet shortcut items, mapping each item's numeric type to a label and a top icon, and
 * reports taps through block with that type. setList replaces the data only when the new list is
 * non-empty.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.widget.TextView
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setTopDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.PayFastModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PayFastEntranceAdapter(val block: ((Int) -> Unit)) : BaseQuickAdapter<PayFastModel, BaseViewHolder>(R.layout.item_pay_fast_features) {
    override fun convert(helper: BaseViewHolder?, item: PayFastModel) {
        helper?.run {
            val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            // Types 1 to 5 map to recharge, withdrawal, amount application, repayment and
            // exchange. Any other type leaves the recycled view's text and icon unchanged but
            // still sets the click.
            when (item.type) {
                1 -> {
                    tvContent.text = getStringResource(R.string.wallet_recharge, mContext)
                    tvContent.setTopDrawableRes(R.drawable.ic_pay_wallet_recharge)
                }
                2 -> {
                    tvContent.text = getStringResource(R.string.wallet_withdrawal, mContext)
                    tvContent.setTopDrawableRes(R.drawable.ic_pay_withdrawal)
                }
                5 -> {
                    tvContent.text = getStringResource(R.string.tv_exchange, mContext)
                    tvContent.setTopDrawableRes(R.drawable.ic_pay_exchange)
                }
                4 -> {
                    tvContent.text = getStringResource(R.string.lebei_repayment, mContext)
                    tvContent.setTopDrawableRes(R.drawable.ic_me_pay_lebei_repayment)
                }
                3 -> {
                    tvContent.text = getStringResource(R.string.amount_apply_title, mContext)
                    tvContent.setTopDrawableRes(R.drawable.ic_me_pay_amount_apply)
                }
            }

            tvContent.setOnClickListener {
                // The callback receives the item's type, for example 5 for exchange, not its
                // adapter position.
                block(item.type)
            }
        }
    }

    /**
     * An empty list is ignored, so the previous entries stay on screen instead of being cleared.
     */
    fun setList(list: MutableList<PayFastModel>) {
        if (list.isNotEmpty()) {
            this.setNewData(list)
        }
    }
}
