/*
 * Hosts one nested horizontal RecyclerView inside a vlayout section and fills it with a
 * GroupGridItemAdapter over queueList.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * Built with zero items. queueList must be assigned before any bind, or reading it throws.
 */
class GroupHorizontalVAdapter protected constructor(mContext: Context, mLayoutHelper: LayoutHelper): SimpleVLayoutAdapter(mContext, 0, mLayoutHelper) {

    private lateinit var  queueList: MutableList<QueueInfoModel>

    override fun getLayoutResource(): Int {
        return R.layout.item_v_recycler_view
    }



    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        with(holder.itemView) {
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_friend)
            // Every bind installs a new horizontal LinearLayoutManager and a new
            // GroupGridItemAdapter. This replaces whatever a recycled view held, so the inner list
            // shows queueList as it stands at that bind.
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = GroupGridItemAdapter(queueList)
        }
    }
}
