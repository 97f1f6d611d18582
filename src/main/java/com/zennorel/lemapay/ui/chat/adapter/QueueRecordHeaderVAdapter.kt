/*
 * Binds a single header row with a title and an info text, and tapping the info text runs the
 * optional block. When block is null, the tap does nothing, and info defaults to an empty string.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class QueueRecordHeaderVAdapter(mContext: Context, private val title: String, private val info : String = "",val block: (() -> Unit)? = null) : SimpleVLayoutAdapter(mContext, 1, LinearLayoutHelper()) {


    override fun getLayoutResource(): Int = R.layout.item_queue_record_display_header_v

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The title id is taken from the poptabview library's R class, not from the app's R.
        val tvTitle = holder.itemView.findViewById<TextView>(com.ccj.poptabview.R.id.tv_title)
        val tvInfo = holder.itemView.findViewById<TextView>(R.id.tv_info)

        tvTitle.text = title
        tvInfo.text = info

        tvInfo.setOnClickListener {
            block?.invoke()
        }
    }
}
