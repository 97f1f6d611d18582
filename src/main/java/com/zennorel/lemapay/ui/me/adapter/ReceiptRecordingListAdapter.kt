/*
 * Shows receipt records as rows in a vlayout linear section, passing the list's size to the base
 * adapter at construction. Binding fills each row from the record at that position. The type
 * label, record icon and refund text are set or cleared on every bind. Tapping a row opens
 * BillDetailActivity for that record's bill_id.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.me.model.ReceiptRecordingBean

class ReceiptRecordingListAdapter(
    mContext: Context,
    val list: List<ReceiptRecordingBean>
) : SimpleVLayoutAdapter(mContext, list.size, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.item_receipt_recording
    init {
        // The `!!` throws a NullPointerException when the tapped record has no bill_id.
        setOnItemClickLisnter { position, _ ->
            BillDetailActivity.start(
                mContext,
                list[position].bill_id!!
            )
        }
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = list[position]
        holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = data.name
        holder.itemView.findViewById<TextView>(R.id.tv_money).text = "+${data.amount_text}"
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = data.add_time
        val tvOrderType = holder.itemView.findViewById<TextView>(R.id.tv_order_type)
        val ivRecordIcon = holder.itemView.findViewById<View>(R.id.iv_record_icon)
        // Both branches set visibility so a recycled holder does not keep the previous row's label
        // state. A null or empty type_text hides the label.
        if (TextUtils.isEmpty(data.type_text)) {
            tvOrderType.setInvisible()
        } else {
            tvOrderType.text = "[${data.type_text}]"
            tvOrderType.show()
        }
        // origin is compared as a string, so only the exact value "3" shows the icon. Any other
        // value, including null, hides it.
        if (data.origin == "3") {
            ivRecordIcon.show()
        } else {
            ivRecordIcon.setInvisible()
        }
        // Non-empty refund_text is placed into the me_shop_refunded format string. Otherwise the
        // text is cleared so a recycled row shows no stale refund.
        if (!TextUtils.isEmpty(data.refund_text)) {
            holder.itemView.findViewById<TextView>(R.id.tv_refund).text =
                getFormattedString(R.string.me_shop_refunded, mContext, data.refund_text)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_refund).text = ""
        }
    }
}
