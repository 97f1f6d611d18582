/*
 * Base vlayout sub-adapter with a fixed item count and a layout helper given at construction;
 * subclasses only supply the item layout resource. Each item is inflated into a HomeViewHolder and
 * sized full width and content height when bound. On offset binding it gets its position and a
 * click listener that forwards to itemClick.
 */
package com.zennorel.lemapay.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

abstract class SimpleVLayoutAdapter(var mContext: Context, private val count: Int, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<HomeViewHolder>() {

    // 设置子项的小局部
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val lp = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)
        holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(lp)
    }

    protected override fun onBindViewHolderWithOffset(holder: HomeViewHolder?, position: Int, offsetTotal: Int) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal)
        holder?.setOffsetPosition(position)
        // The listener reads itemClick when clicked, so a callback set after binding still fires;
        // with none set the click does nothing.
        holder?.itemView?.setOnClickListener{
            itemClick?.invoke(position, holder.itemView)
        }
    }

    override fun getItemCount(): Int = count

    abstract fun getLayoutResource(): Int

    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val view = LayoutInflater.from(mContext).inflate(getLayoutResource(), parent, false)
        return HomeViewHolder(view)
    }

    /**
     * Called with the position given to this adapter, not offsetTotal, and the clicked item view.
     */
    var itemClick: ((position: Int, view: View) -> Unit)? = null
    fun setOnItemClickLisnter(itemClickLisnter: ((position: Int, view: View) -> Unit)? = null) {
        itemClick = itemClickLisnter
    }
}
