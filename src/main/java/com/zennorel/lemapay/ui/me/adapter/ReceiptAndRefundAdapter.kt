/*
 * Binds one VLayout row summarizing receipts and refunds from a CountDaysBean, optionally headed
 * by its day. Each part is shown or hidden on every bind, so recycled views match the current
 * bean. Which sections appear depends on the bean's strings being non-empty, and isRecording
 * controls only the date.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.CountDaysBean

class ReceiptAndRefundAdapter(mContext: Context, private val bean: CountDaysBean, private val isRecording: Boolean) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_receipt_and_refund
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tvDate = holder.itemView.findViewById<TextView>(R.id.tv_date)
        val cltReceipt = holder.itemView.findViewById<LinearLayout>(R.id.clt_receipt)
        if (isRecording) {
            tvDate.text = bean.day
            tvDate.show()
        } else {
            tvDate.setInvisible()
        }
        // The receipt block hides when receipts_sum is null or empty. Its texts are still filled
        // below, falling back to "0" for the count and an empty amount.
        if (TextUtils.isEmpty(bean.receipts_sum)) {
            cltReceipt.setInvisible()
        } else {
            cltReceipt.show()
        }
        holder.itemView.findViewById<TextView>(R.id.tv_receipt_num).text = getFormattedString(R.string.me_shop_receipt_num, mContext, bean.receipts_sum ?: "0")
        holder.itemView.findViewById<TextView>(R.id.tv_receipt_total).text = getFormattedString(R.string.me_shop_receipt_total, mContext, bean.amount_text ?: "")
        val tvRefundNum = holder.itemView.findViewById<TextView>(R.id.tv_refund_num)
        val tvRefundTotal = holder.itemView.findViewById<TextView>(R.id.tv_refund_total)
        // Refund count and total are checked separately, so refund_sum "3" with an empty
        // refund_text shows the count and hides the total. The non-null assertions hold because
        // TextUtils.isEmpty returns true for null.
        if (!TextUtils.isEmpty(bean.refund_sum)) {
            tvRefundNum.text = getFormattedString(R.string.me_shop_refund_num, mContext, bean.refund_sum!!)
            tvRefundNum.show()
        } else {
            tvRefundNum.setInvisible()
        }
        if (!TextUtils.isEmpty(bean.refund_text)) {
            tvRefundTotal.text = getFormattedString(R.string.me_shop_refund_total, mContext, bean.refund_text!!)
            tvRefundTotal.show()
        } else {
            tvRefundTotal.setInvisible()
        }
    }

}
