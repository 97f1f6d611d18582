/*
 * Supplies a one-row section with a title and a checkbox whose checked state comes from
 * singleDeviceLogin. Taps are reported through block, and refresh rebinds the row, which sets the
 * checkbox again from singleDeviceLogin.
 */
package com.zennorel.lemapay.ui.setting.adapter.device

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class DeviceManagerLimitAdapter(
    mContext: Context,
    private var goods: String,
    private var singleDeviceLogin: Int,
    val block: (Boolean) -> Unit
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int = R.layout.item_device_manager_limit

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val goodsText = goods
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = goodsText
        val box = holder.itemView.findViewById<CheckBox>(R.id.checkbox)
        // Only the value 1 checks the box; 0 or any other value leaves it unchecked.
        box.isChecked = singleDeviceLogin == 1
        box.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A CheckBox toggles before its click listener runs, so block receives the state
                // after the tap.
                block.invoke(box.isChecked)
            }
        })
    }
}
