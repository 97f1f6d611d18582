/*
 * Shows a single header row whose title text is chosen by the type passed in at construction.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class HandoverRoleHeaderAdapter(mContext: Context, private val type: Int) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.item_handover_role_head

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A type of 1 picks the fixed header string, and any other value picks the other one.
        holder.itemView.findViewById<TextView>(com.ccj.poptabview.R.id.tv_title).setText(if (type == 1) R.string.adapter_role_header_txt_fixed else R.string.adapter_role_header_txt)
    }
}
