/*
 * Shows one fixed top panel in the home page's VLayout list and reports taps on its notify, scan,
 * pay, receive and transfer views. The adapter is itself the click listener for those views, and
 * each tap is handed on as the tapped view's id to the onClick function given at construction.
 */
package com.zennorel.lemapay.ui.home.adapter.home

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class HomeTopPanelAdapter(val context: Context, val onClick: (Int) -> Unit) :
    SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()), View.OnClickListener {
    override fun getItemViewType(position: Int): Int {
        // Every position reports the same view type, read from an integer resource, whatever the
        // position.
        return context.resources.getInteger(R.integer.home_item_type_2)
    }

    override fun getLayoutResource(): Int {
        return R.layout.adapter_home_top_panel
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView
        // The listeners are set again on each bind, so a rebound view ends up with this adapter as
        // its only listener.
        itemView.findViewById<ImageButton>(R.id.ib_notify).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.tv_big_scan).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.tv_big_pay).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.tv_big_receiver).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.tv_big_transfer).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            // The Int argument means this calls the constructor's onClick function, not this
            // override. A null view is ignored.
            onClick(it.id)
        }
    }


}
