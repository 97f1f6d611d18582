/*
 * A one-item vlayout block, using SingleLayoutHelper with a count of 1, that shows the given title
 * and runs block when the title text is clicked.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.TextView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class BottomOperatingAdapter(mContext: Context, private val title: String, val block: () -> Unit, ) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()){
    override fun getLayoutResource(): Int = R.layout.item_bottom_operating

    /**
     * The click listener is attached to the title TextView, not the whole row, and is set again on
     * each bind.
     */
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val textView = holder.itemView.findViewById<TextView>(R.id.tv_title)
        textView.text = title
        textView.setOnClickListener {
            block()
        }
    }
}
