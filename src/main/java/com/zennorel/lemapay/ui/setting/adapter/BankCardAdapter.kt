/*
 * Binds each bank card row to the bank name, the last four digits of the card number and a fixed
 * yellow card background.
 */
package com.zennorel.lemapay.ui.setting.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BankCardAdapter : BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.item_bank_card) {
    override fun convert(helper: BaseViewHolder, item: BankCardBean) {
        // Keeps at most the last four characters: a 16-digit number shows digits 13 to 16, while a
        // 3-character number is shown whole because the start index drops to 0.
        val length = item.bank_card_no.length
        helper.setText(R.id.tvBankName, item.bank_name)
                .setText(R.id.tvLastNum, item.bank_card_no.substring(if (4 > length) 0 else length - 4, length))
        helper.setBackgroundRes(R.id.layoutCard, R.drawable.bg_bankcard_yellow)
    }
}
