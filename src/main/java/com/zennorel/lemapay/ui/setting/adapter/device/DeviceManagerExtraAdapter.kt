/*
 * Supplies a single-row section, through SingleLayoutHelper and a count of 1, showing the goods
 * text as a title and a divider governed by showLine. A tap anywhere on ll_content runs block with
 * no arguments, so the caller decides what the row opens.
 */
package com.zennorel.lemapay.ui.setting.adapter.device

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class DeviceManagerExtraAdapter(
    mContext: Context,
    private var goods: String,
    private var showLine: Boolean,
    val block: () -> Unit
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int = R.layout.item_device_manager_extra

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // goods and showLine are read on each bind but never changed here, so the row always shows
        // the values given at construction.
        val goodsText = goods
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val viewLine = holder.itemView.findViewById<View>(R.id.line)
        tvName.text = goodsText
        viewLine.setVisible(showLine)
        holder.itemView.findViewById<View>(R.id.ll_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                block.invoke()
            }

        })
    }
}
