/*
 * Shows the activity_friends_removeblack layout in a vlayout linear section and forwards taps on
 * its lin_delete_black row to the optional block callback.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.LinearLayout
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class FriendRemoveBlackAdapter(mContext: Context, val block: (() -> Unit)?) :
    SimpleVLayoutAdapter(
        mContext,
        1,
        LinearLayoutHelper()
    ) {

    override fun getLayoutResource(): Int {
        return R.layout.activity_friends_removeblack
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val imgAvatar = holder.itemView.findViewById<LinearLayout>(R.id.lin_delete_black)
        // The listener is set again on every bind, and a null block makes taps do nothing.
        imgAvatar.setOnClickListener {
            block?.invoke()
        }
    }
}
