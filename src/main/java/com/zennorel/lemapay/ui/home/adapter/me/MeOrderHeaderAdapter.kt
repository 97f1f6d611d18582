/*
 * Binds a single header row for orders. Tapping the order text opens OrderTabActivity. A
 * CommonNavigator gets a tab adapter with one title, me_o2o_string, and that adapter's tab clicks
 * are forwarded to clickListener with the index and view. The item count is fixed at 1 with a
 * SingleLayoutHelper.
 */
package com.zennorel.lemapay.ui.home.adapter.me

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.OrderTabActivity
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 订单头部信息
 */
class MeOrderHeaderAdapter(
    mContext: Context,
    var clickListener: ((Int, View) -> Unit)? = null
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    val container = FragmentContainerHelper()
    override fun getLayoutResource(): Int {
        return R.layout.me_list_header_adapter_layout
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The title list is rebuilt on every bind and holds exactly one entry.
        val list = arrayListOf<String>()
        list.add(R.string.me_o2o_string.getStringResource(mContext))
        holder.itemView.findViewById<TextView>(R.id.tv_order_text).setOnClickListener {
            OrderTabActivity.start(mContext)
        }
        val magic = CommonNavigator(mContext)
        val tabAdapter = MeOrderTabFragmentAdapter(list)
        // Only the normal color is overridden, so the selected color keeps the tab adapter's
        // default.
        tabAdapter.normalColor = getColor(R.color.text_title_color)
        // The tab adapter is made without a ViewPager, so a tab click only reaches clickListener.
        tabAdapter.setOnItemClickLisnter { i, view ->
            clickListener?.invoke(i, view)
        }
        magic.adapter = tabAdapter
    }
}
