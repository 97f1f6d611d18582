/*
 * Shows a single "add friend" item in a vlayout list and runs block when it is tapped.
 * setAddEnabled disables the item and switches its text to the already-sent string, then rebinds
 * so the change shows.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class FriendAddAdapter(context: Context, val block: () -> Unit) :
    SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    /**
     * Read on every bind to set both the enabled state and the label.
     */
    private var addEnabled = true

    fun setAddEnabled(enabled: Boolean) {
        addEnabled = enabled
        notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_friends_add
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val layout = holder.itemView.findViewById<LinearLayout>(R.id.lin_add_friend)
        val addFriendText = holder.itemView.findViewById<TextView>(R.id.tv_add_friend)
        layout.isEnabled = addEnabled
        addFriendText.text = getStringResource(
            if (addEnabled) R.string.chat_add_friend else R.string.chat_has_been_sent,
            mContext
        )
        layout.setOnClickListener {
            block.invoke()
        }
    }
}
