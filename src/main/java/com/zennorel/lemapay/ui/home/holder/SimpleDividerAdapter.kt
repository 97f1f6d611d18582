/*
 * Supplies one spacer row of a fixed colour and pixel height to a vlayout DelegateAdapter list.
 * The colour is applied once when the view is created, and the size on each bind.
 */
package com.zennorel.lemapay.ui.home.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

/**
 * One full-width row of the given colour and height (px) between the sections of a vlayout list.
 */
class SimpleDividerAdapter(private val mContext: Context, private val colorRes: Int, private val height: Int) :
    DelegateAdapter.Adapter<HomeViewHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val view = View(mContext)
        // colorRes is a colour resource id, resolved against mContext.
        view.setBackgroundColor(ContextCompat.getColor(mContext, colorRes))
        return HomeViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // Applied on every bind as VirtualLayoutManager.LayoutParams, so height 20 gives a
        // full-width 20 px strip.
        holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    /**
     * Always a single row, so position is always 0.
     */
    override fun getItemCount(): Int = 1
}
