/*
 * Wraps the queue list in a vlayout linear section that hosts a horizontal RecyclerView of
 * FriendGridItemAdapter tiles, and pushes online-state changes into that list.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.blankj.utilcode.util.LogUtils

class FriendHorizontalVAdapter(context: Context,private val mList: List<QueueInfoModel>) : BaseContactVAdapter(context,1,LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_v_recycler_view
    }

    override fun updateOnlineState(friend_id: String, is_online: Int) {
        // Stops at the first type 2 entry whose friend uid matches. The change is written into the
        // shared model, so the rebind from notifyDataSetChanged shows it, and when nothing matches
        // nothing is touched.
        mList.forEachIndexed {index, it->
            if(it.type == 2 && it.friend.uid == friend_id){
                it.friend.is_online = is_online
                LogUtils.d("chatdev","FriendHorizontalVAdapter updateOnline index=${index}, ${it.title}")
                notifyDataSetChanged()
                return
            }
        }
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_friend)
        recyclerView.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        // Each bind builds a new layout manager and tile adapter over the same mList.
        recyclerView.adapter = FriendGridItemAdapter(mList)
    }
}
