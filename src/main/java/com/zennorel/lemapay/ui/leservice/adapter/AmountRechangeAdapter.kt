/*
 * Fills one price-change row per AmountBean: original, current, change and refund amounts, each
 * formatted with currency and quantity. Blank price, rechange_price and refund_price hide their
 * sections with setInvisible, and an empty price_type_txt hides the title. The final line shows
 * either the payable or the refundable amount, labelled to match, depending on receivable_price.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.AmountBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * isFlight makes every amount carry " x num", even for a single unit.
 */
class AmountRechangeAdapter (  list:List<AmountBean>,private val isFlight:Boolean) : BaseQuickAdapter<AmountBean, BaseViewHolder>(
    R.layout.item_amount_change, list) {
    override fun convert(helper: BaseViewHolder?, item: AmountBean) {
        if(helper==null) return
        val tvTitle = helper.itemView.findViewById<TextView>(R.id.tv_title)
        val linPrice = helper.itemView.findViewById<View>(R.id.lin_price)
        val linChange = helper.itemView.findViewById<View>(R.id.lin_change)
        val linRefund = helper.itemView.findViewById<View>(R.id.lin_refund)

        val payableText = helper.itemView.findViewById<TextView>(R.id.tv_refundvable_price)
        val payable = helper.itemView.findViewById<TextView>(R.id.tv_receiver_price)

        helper.setText(R.id.tv_old_price,  formatAmount(item.old_price,item.currency,item.num,isFlight))
        helper.setText(R.id.tv_price,  formatAmount(item.price,item.currency,item.num,isFlight))
        helper.setText(R.id.tv_change_price,  formatAmount(item.rechange_price,item.currency,item.num,isFlight))
        helper.setText(R.id.tv_refund_price,  formatAmount(item.refund_price,item.currency,item.num,isFlight))

        val priceTxt = item.price_type_txt
        val isPriceType = priceTxt.isNotEmpty()
        if(isPriceType){
            tvTitle.text=priceTxt
            tvTitle.show()
        }else{
            tvTitle.setInvisible()
        }

        val price = TextUtils.isEmpty(item.price)
        if (price) {
            linPrice.setInvisible()
        } else {
            linPrice.show()
        }
        val isChangePrice = TextUtils.isEmpty(item.rechange_price)
        if (isChangePrice) {
            linChange.setInvisible()
        } else {
            linChange.show()
        }
        val isRefundPrice = TextUtils.isEmpty(item.refund_price)
        if (isRefundPrice) {
            linRefund.setInvisible()
        } else {
            linRefund.show()
        }
        // 应付金额 receivable_price 不大于0 时显示应退金额


        var price1 =
        if(TextUtils.isEmpty(item.receivable_price)){
            //无 应退
            payableText.text = R.string.receive_price.getStringResource()
            // Empty receivable_price means there is nothing payable, so refundvable_price is
            // shown.
            item.refundvable_price
        }else{
            if (item.receivable_price.toDouble() > 0) {
                //有 应付
                payableText.text = R.string.amount_payable.getStringResource()
                item.receivable_price
            } else {
                payableText.text = R.string.receive_price.getStringResource()
                item.refundvable_price
            }
        }
        // price1 is whichever amount the branch above chose, formatted like the others.
        payable.text =formatAmount(price1,item.currency,item.num,isFlight)
    }
    /**
     * Example: amount "120", currency "USD", num 2 gives "120 USD x 2"; with num 1 it gives "120
     * USD" when isFlight is false and "120 USD x 1" when it is true.
     */
    private fun formatAmount(amount:String,currency:String,num:Int,isFlight:Boolean):String{

        // 数量大于1时显示 " x 数量"
        return if (isFlight) {
                      "$amount $currency x $num"
        } else {
                      "$amount $currency" + if (num <= 1) "" else " x $num"
        }
    }

}
