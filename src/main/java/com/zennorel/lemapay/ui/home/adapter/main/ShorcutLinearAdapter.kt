/*
 * Shows home-screen shortcuts as one grid row: the grid helper gets list.size as both span count
 * and item count, so each ShortcutModel takes one cell. Each cell's label and icon come from its
 * model, and a tap passes the position and cell view to itemClick.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.home.model.ShortcutModel

/**
 * 首页快捷方式Adapter
 */
class ShorcutLinearAdapter(
    mContext: Context,
    var list: List<ShortcutModel>
) : SimpleVLayoutAdapter(mContext, list.size, GridLayoutHelper(list.size, list.size)) {

    override fun getLayoutResource(): Int {
        return R.layout.shortcut_linear_adapter_of_layout
    }

    /**
     * Every cell returns the same fixed type 101, so all cells share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 101
    }

    override fun onBindViewHolderWithOffset(holder: HomeViewHolder?, position: Int, offsetTotal: Int) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal)
        // The position indexes list directly, so list must keep the size passed to the superclass
        // at construction.
        val model = list[position]
        holder?.itemView?.run {
            findViewById<TextView>(R.id.tv_name).text = model.text
            findViewById<ImageView>(R.id.iv_shortcut).setImageResource(model.drawableResource)
            // The listener covers the whole cell, and `this` inside run is the item view that is
            // passed to itemClick.
            setOnClickListener {
                itemClick?.invoke(position, this)
            }
        }
    }

}
