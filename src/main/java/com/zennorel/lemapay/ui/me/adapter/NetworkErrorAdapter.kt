/*
 * Shows a single full-width network-error block, of the height given at construction, inside a
 * vlayout page and wires its retry button to an optional listener. setRetryListener returns the
 * adapter so it can be chained after construction; until it is called, retry taps do nothing.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * 网络错误 adapter
 */
class NetworkErrorAdapter(mContext: Context, private val height: Int) :
        SimpleVLayoutAdapter(mContext, 1, LinearLayoutHelper()) {

    private var retryListener: LoadDataLayout.onRetryListener? = null
    fun getRetryListener() = retryListener

    fun setRetryListener(listener: LoadDataLayout.onRetryListener):NetworkErrorAdapter {
        retryListener = listener
        return this
    }

    override fun getLayoutResource(): Int = R.layout.widget_network_error_view

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // Layout params are replaced on each bind so the block always uses the constructor height,
        // with MATCH_PARENT width.
        holder.itemView.layoutParams=  VirtualLayoutManager.LayoutParams( VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height))

        holder.itemView.findViewById<View>(R.id.btn_retry).setOnClickListener {
            getRetryListener()?.run { onRetryClick() }
        }
    }
}
