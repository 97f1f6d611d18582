/*
 * Shows repayable currency cards, one per bill item, with the account name, amount, unpaid and
 * minimum amounts, and a check mark on the selected card. The selection lives in selectedPosition,
 * which starts at 0. setSelectedPosition changes it and rebinds every card, while convert may move
 * it forward during binding.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.model.MyCurrencyBillItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RepayCommonCardAdapter(
    type: String,
    billType: Int,
    billStatus: Int
) :
    BaseQuickAdapter<MyCurrencyBillItemModel, BaseViewHolder>(R.layout.item_fragment_repay_common_card) {
    private var selectedPosition: Int = 0

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    fun setType(type: String) {}

    fun onSelected(type: Int) {}


    override fun convert(helper: BaseViewHolder?, item: MyCurrencyBillItemModel) {

        helper?.run {
            val adapterPosition = this.adapterPosition
            // A selected card with nothing left to repay passes the selection on to the next one
            if (selectedPosition == adapterPosition && (item.unpay_amount == "0" || item.unpay_amount == "0.00")) {
                selectedPosition++
            } else if (data.size == 1) {
                selectedPosition = 0
            }

            // Only the exact texts "0" and "0.00" count as nothing owed. Such a card hides its
            // unpaid amount, the tv_syyh label and the check mark, and gets the f2f4f7 background.
            val amountZero = item.unpay_amount == "0" || item.unpay_amount == "0.00"

            setText(R.id.tv_currency_name, "${item.name}账户${item.currency_code}")
                .setText(R.id.tv_amount, item.amount)
                .setText(R.id.tv_unpay_amount, item.unpay_amount)
                .setText(R.id.tv_lowest_amount, item.minimum_amounts)
                .setVisible(R.id.tv_unpay_amount, !amountZero)
                .setVisible(R.id.tv_syyh, !amountZero)
                .setVisible(R.id.iv_lebei_repay_cbx,  adapterPosition == selectedPosition && !amountZero)
                .setGone(R.id.ll_lowest, false)
            // The selected card is disabled while every other card stays enabled, and only the
            // selected card's name uses color_2086f9.
            itemView.isEnabled = adapterPosition != selectedPosition
            itemView.setBackgroundResource(if(amountZero) R.drawable.shape_solid_f2f4f7_corners_5 else R.drawable.bg_enabled_f1f8ff)
            getView<TextView>(R.id.tv_currency_name).setTextColor(if (selectedPosition == adapterPosition) R.color.color_2086f9.getColor() else R.color.color_292929.getColor())
        }

    }
}
