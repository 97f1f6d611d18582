/*
 * Renders one labelled row whose title comes from a string resource and whose info is a text that
 * setInfo can replace before rebinding. Passing block makes the row interactive: it shows an
 * arrow, is enabled, and a click hands labelRes to block, so one callback can tell several rows
 * apart.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.view.View
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.R
import com.zennorel.lemapay.view.CommonItemView

class PayConfirmItemAdapter(
    context: Context,
    private val labelRes: Int,
    private var info: String,
    private val block: ((Int) -> Unit)? = null
) : SimpleVLayoutAdapter(context, 1, SingleLayoutHelper()) {

    init {
        // Position and view are ignored. Without a block, the click does nothing.
        setOnItemClickLisnter(itemClickLisnter = { position: Int, view: View -> block?.invoke(labelRes) })
    }

    fun setInfo(info: String) {
        this.info = info
        notifyDataSetChanged()
    }

    override fun getLayoutResource() = R.layout.item_pay_confirm_item

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<CommonItemView>(R.id.civ_item)?.let {
            it.setTitleText(getStringResource(labelRes, mContext))
            it.setInfoText(info)
            // Arrow and enabled state are both tied to whether block exists, so a row without a
            // callback looks and acts inert.
            it.setShowArrow(block != null)
            it.isEnabled = block != null
        }
    }
}
