/*
 * Renders one text row in a linear vlayout section, picking its caption from type, and reports
 * that type to block when the text is clicked.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class MoreOperatingAdapter(
    context: Context,
    val type: Int,
    val block: (Int) -> Unit
): SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_friends_remarks
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        with(holder.itemView) {
            val tvMore = findViewById<TextView>(R.id.tv_more)
            // Type 0 shows chat_remarks_set and type 1 shows user_complaint. Any other value sets
            // no text but still gets the click listener.
            when(type) {
                0 -> tvMore.setText(getStringResource(R.string.chat_remarks_set, mContext))
                1 -> tvMore.setText(getStringResource(R.string.user_complaint, mContext))
            }

            // The listener is attached to tv_more, not to the whole row, and is replaced on each
            // bind. It passes the fixed type back, so one block can tell apart several instances.
            tvMore.setOnClickListener {
                block.invoke(type)
            }
        }
    }
}
