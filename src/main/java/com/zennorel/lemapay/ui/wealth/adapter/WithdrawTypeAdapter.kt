/*
 * Binds bank-card rows for the withdrawal list and highlights the row whose id equals the current
 * selection. The selection starts as BankCardBean.toCashDefault and is replaced by
 * setSelectedCard.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.content.Context
import android.widget.ImageView
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WithdrawTypeAdapter(context: Context) : BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.item_band_card) {

    private var selectedCard: BankCardBean? = null

    init {
        selectedCard = BankCardBean.toCashDefault(context)
    }

    fun setSelectedCard(bean: BankCardBean) {
        selectedCard = bean
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: BankCardBean) {
        val index = helper.adapterPosition

        // A null, empty or under-four-character card number leaves the info text blank; otherwise
        // its first four characters fill bank_withdraw_tip. A withdrawType of 2 gets the card
        // icon, and any other value gets the cash icon.
        helper.setText(R.id.tv_title, item.bank_name)
                .setText(R.id.tv_info, if (item.bank_card_no.isNullOrEmpty() || item.bank_card_no.length < 4) "" else getFormattedString(R.string.bank_withdraw_tip, mContext, item.bank_card_no.substring(0, 4)))
                .setImageResource(R.id.bank_icon, (if (item.withdrawType != 2) R.drawable.ic_cash else R.drawable.ic_brank_card))

        if (selectedCard != null) {
            val iv_select = helper.getView<ImageView>(R.id.iv_select)
            // The selection is matched by id rather than by object identity.
            iv_select.isSelected = (item.id == selectedCard!!.id)
        }
    }
}
