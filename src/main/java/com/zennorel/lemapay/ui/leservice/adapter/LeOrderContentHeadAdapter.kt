/*
 * Binds a content section header in one of three modes chosen by type, and reports user actions
 * back through block. Type 1 makes the hint a single-line tappable link with a right arrow. Type 2
 * makes it a wrapping prompt with a leading icon. Any other type hides the description and line
 * and shows a refund checkbox.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * block receives the adapter's type plus a flag: false for a hint tap, or the checkbox's new
 * checked state.
 */
class LeOrderContentHeadAdapter(mContext: Context, val type: Int, private val text: String?, val block: (Int, Boolean) -> Unit) :
        SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_le_order_detail_content_head
    }


    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val lltDesc = holder.itemView.findViewById<LinearLayout>(R.id.llt_description)
        val tvHint = holder.itemView.findViewById<TextView>(R.id.tv_hint)
        val vLine = holder.itemView.findViewById<View>(R.id.v_line)
        val cbRefund = holder.itemView.findViewById<CheckBox>(R.id.cb_refund_progress)
        // A null or empty text leaves whatever tv_hint already shows.
        if (!text.isNullOrEmpty()) {
            tvHint.text = text
        }
        when (type) {
            1 -> {
                tvHint.maxLines = 1
                tvHint.setTextColor(getColor(R.color.color_2086f9))
                lltDesc.show()
                vLine.show()
                cbRefund.setGone()
                tvHint.setOnClickListener { block(type, false) }
                val dr = mContext.resources.getDrawable(R.drawable.ic_arrow_right_blue)
                // setCompoundDrawables draws with the drawable's current bounds, so they are first
                // set to its minimum size; the icon sits on the right here and on the left in type
                // 2.
                dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
                tvHint.setCompoundDrawables(null, null, dr, null)
            }
            2 -> {
                val dr = mContext.resources.getDrawable(R.drawable.ic_prompt_symbol)
                dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
                tvHint.setCompoundDrawables(dr, null, null, null)
                tvHint.setTextColor(getColor(R.color.color_d39b00))
                // Raising the limit lets the prompt wrap, where type 1 cuts it to one line.
                tvHint.maxLines = 99
                lltDesc.show()
                vLine.show()
                cbRefund.setGone()
            }
            else -> {
                lltDesc.setGone()
                vLine.setGone()
                cbRefund.show()
            }
        }
        // The checkbox listener is attached in every mode, including those where the box is sent
        // to setGone().
        cbRefund.setOnCheckedChangeListener { _, isChecked -> block(type, isChecked) }
    }
}
