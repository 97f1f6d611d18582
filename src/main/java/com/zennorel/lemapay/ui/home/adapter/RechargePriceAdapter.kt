/*
 * Shows recharge options with an amount and a par value, and highlights the entry held in
 * selPrice. A click only reports the item to onClick. The selection changes only through
 * setSelPrice, which redraws all rows.
 */
package com.zennorel.lemapay.ui.home.adapter

import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.RechargePar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargePriceAdapter(val onClick: (RechargePar) -> Unit) :
        BaseQuickAdapter<RechargePar, BaseViewHolder>(R.layout.item_recharge_num) {

    private var selPrice: RechargePar? = null

    override fun convert(helper: BaseViewHolder?, item: RechargePar) {
        helper?.apply {
            // Formats the amount with two decimals, so 10 displays as 10.00.
            val text=String.format("%.2f", item.amount.toFloat())
            setText(R.id.tv_num, text)
            // The selected entry is found with ==, which uses the item's equals.
            setTextColor(R.id.tv_num, if (item == selPrice) getColor(R.color.white) else getColor(R.color.color_2086f9))
            setText(R.id.tv_price, item.par_value)
            setTextColor(R.id.tv_price, if (item == selPrice) getColor(R.color.white) else getColor(R.color.color_999999))
            itemView.setOnClickListener {
                onClick.invoke(item)
            }
            // Disables the ll_item container for the selected entry and enables it for every other
            // entry.
            getView<android.view.View>(R.id.ll_item).isEnabled = item != selPrice
        }
    }

    fun getSelPrice(): RechargePar? {
        return selPrice
    }

    /**
     * Redraws the whole list so the old and new selections both repaint.
     */
    fun setSelPrice(price: RechargePar) {
        selPrice = price
        notifyDataSetChanged()
    }
}
