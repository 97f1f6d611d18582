/*
 * Binds currency bill rows that show a name with its currency code, a total and an unpaid amount.
 * historyBill decides which amount is hidden. A zero unpaid amount on a "bill" type swaps in a
 * pay-off label. Both setters redraw the whole list.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.model.MyCurrencyBillItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BillOutAdapter(private var billType:String,private var  historyBill:Boolean) :
    BaseQuickAdapter<MyCurrencyBillItemModel, BaseViewHolder>(R.layout.item_bill_out) {

    override fun convert(holder: BaseViewHolder?, item: MyCurrencyBillItemModel) {
        if (holder == null) return
        with(holder) {
            // The title joins name and code in parentheses; for example, name N with code C gives
            // "N(C)".
            setText(R.id.title,item.name+"("+item.currency_code+")")
                .setText(R.id.total_bill,item.amount)
                .setText(R.id.remain,item.unpay_amount)
                .setTextColor(R.id.total_bill, getColor(R.color.color_240_85_33))
                .setTextColor(R.id.remain, getColor(R.color.color_240_85_33))
                .setGone(R.id.total_bill, historyBill)
                .setGone(R.id.remain, !historyBill)
            // Only the exact strings "0.00" and "0" count as paid off. The remain color is set to
            // color_240_85_33 earlier in every bind, so reused rows lose the pay-off color.
            if (!historyBill && billType == "bill" && (item.unpay_amount == "0.00" || item.unpay_amount == "0")){
                setText(R.id.remain, R.string.pay_off)
                    .setTextColor(R.id.remain, getColor(R.color.color_262626))
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the new type applies at once.
     */
    fun setBillType(type: String){
        billType = type
        notifyDataSetChanged()
    }

    /**
     * historyBill decides which of total_bill and remain is set gone, so every visible row is
     * redrawn.
     */
    fun setHistoryBill(historyBill: Boolean){
        this.historyBill = historyBill
        notifyDataSetChanged()
    }
}
