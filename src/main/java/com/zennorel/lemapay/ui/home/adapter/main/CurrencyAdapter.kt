/*
 * Keeps a list of currencies with one chosen entry: convert writes each row's name and code, and
 * marks the row's select icon when its name matches currency, which currentCurrency sets before
 * redrawing every row.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import android.widget.ImageView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CurrencyAdapter : BaseQuickAdapter<CurrencyModel, BaseViewHolder>(R.layout.item_currency) {

    var currency: CurrencyModel? = null

    override fun convert(helper: BaseViewHolder, item: CurrencyModel) {
        helper.setText(R.id.tv_currency_name, item.name)
            .setText(R.id.tv_currency_code, "(${item.code})")
        // While no currency is chosen, iv_select keeps whatever selection state the view already
        // had.
        currency?.run {
            val view = helper.getView<ImageView>(R.id.iv_select)
            // Rows match by name alone, so two entries with the same name but different codes
            // would both show as selected.
            view.isSelected = item.name == name
        }
    }

    fun currentCurrency(position: Int) {
        this.currency = getItem(position)
        notifyDataSetChanged()
    }
}
