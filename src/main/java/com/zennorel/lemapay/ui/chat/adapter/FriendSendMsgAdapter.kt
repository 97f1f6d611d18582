/*
 * Shows the activity_friends_sendmsg layout in a vlayout linear section and forwards taps on its
 * two rows: lin_send_msg goes to block and lin_send_video goes to videoBlock.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.LinearLayout
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class FriendSendMsgAdapter(mContext: Context, val block: (() -> Unit)?, private val videoBlock: (() -> Unit)?) :
    SimpleVLayoutAdapter(mContext, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.activity_friends_sendmsg
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val imgAvatar = holder.itemView.findViewById<LinearLayout>(R.id.lin_send_msg)
        val imgAvatar2 = holder.itemView.findViewById<LinearLayout>(R.id.lin_send_video)
        // Both lookups are treated as possibly null, so a view that is not found gets no listener,
        // and a null callback makes its taps do nothing.
        imgAvatar?.setOnClickListener {
            block?.invoke()
        }
        imgAvatar2?.setOnClickListener {
            videoBlock?.invoke()
        }
    }
}
