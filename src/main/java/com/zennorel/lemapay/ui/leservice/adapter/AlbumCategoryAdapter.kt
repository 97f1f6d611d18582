/*
 * Shows a single vlayout row (count 1, linear helper) whose inner RecyclerView lays out the album
 * heads as wrapping, left-aligned flex chips through AlbumHeadAdapter. A tap on a chip passes its
 * index up through block, so the host decides what the category selection means.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.widget.FlexBoxMaxLayoutManager
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.AlbumHeadBean
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent

class AlbumCategoryAdapter(
    mContext: Context,
    listHeads: List<AlbumHeadBean>,
    val block: (i: Int) -> Unit
) : SimpleVLayoutAdapter(
    mContext, 1, LinearLayoutHelper()
) {
    private val heads = listHeads

    override fun getLayoutResource(): Int {
        return R.layout.item_album_recycler_view
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val recyclerViewBanner = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_friend)
        // A new layout manager and inner adapter are built on every bind, but the selection
        // survives rebinding because it is stored in the shared heads beans.
        val mLayoutManager = FlexBoxMaxLayoutManager(mContext)
        mLayoutManager.flexDirection = FlexDirection.ROW
        mLayoutManager.flexWrap = FlexWrap.WRAP
        mLayoutManager.justifyContent = JustifyContent.FLEX_START  //此值为左对齐
        recyclerViewBanner.layoutManager = mLayoutManager
        recyclerViewBanner.adapter = AlbumHeadAdapter(heads) {
            //点击相册分类
            block.invoke(it)
        }
    }
}
