/*
 * Lays out order service entries in a five-column grid, each cell with an icon, a name and a
 * red-dot count. initMsgCount sets all counts from a map keyed by position, and clearMsg zeroes
 * one count. Both write into the models themselves before notifying, so onBindViewHolder reads the
 * new counts.
 */
package com.zennorel.lemapay.ui.home.adapter.me

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.zennorel.business.view.RedDotTextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.home.model.OrderServiceModel
import java.util.HashMap

/**
 * 我的订单服务
 */
class MeOrderServiceGridAdapter(
    mContext: Context,
    var mList: List<OrderServiceModel>
) : SimpleVLayoutAdapter(mContext, mList.size, GridLayoutHelper(5, mList.size)) {

    /**
     * Out-of-range positions are ignored; with 5 items, position 5 or -1 does nothing.
     */
    fun clearMsg(position: Int) {
        if (position >= 0 && position < mList.size) {
            mList[position].count = 0
            notifyItemChanged(position)
        }
    }

    /**
     * Missing keys reset a count to 0. For 4 items, {0 to 3, 2 to 1} gives counts 3, 0, 1, 0, and
     * keys beyond the list are never read.
     */
    fun initMsgCount(map: HashMap<Int, Int>) {
        mList.forEachIndexed { i, model ->
            model.count = map[i] ?: 0
        }
        notifyDataSetChanged()
    }


    /**
     * Reports the current mList size rather than the size given at construction.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getLayoutResource(): Int {
        return R.layout.me_order_service_grid_adapter_layout
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val iv_shortcut = holder.itemView.findViewById<ImageView>(R.id.iv_shortcut)
        val red_count = holder.itemView.findViewById<RedDotTextView>(R.id.red_count)
        val model = mList[position]
        // The count is applied on every bind so a recycled cell shows the current model's count.
        red_count.updateCount(model.count)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = model.text
        iv_shortcut.setImageResource(model.drawableResource)
    }
}
