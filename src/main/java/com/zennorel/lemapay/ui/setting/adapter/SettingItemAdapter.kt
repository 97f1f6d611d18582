/*
 * Supplies one titled item row of the setting list through the vlayout adapter base, pushing an
 * optional title into the row's OrderItemView after the base binding.
 */
package com.zennorel.lemapay.ui.setting.adapter

import android.content.Context
import com.alibaba.android.vlayout.LayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.view.OrderItemView

class SettingItemAdapter protected constructor(mContext: Context, mLayoutHelper: LayoutHelper) : SimpleVLayoutAdapter(mContext, 0, mLayoutHelper) {
    private lateinit var titleText: String
    override fun getLayoutResource() = R.layout.le_wallet_amount_item_adapter_layout

    /**
     * titleText is lateinit; the title is set on bind only once it has been assigned.
     */
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // The base binding runs first, so the title set below is applied on top of whatever it
        // fills in.
        super.onBindViewHolder(holder, position)
       // The view is looked up by id in the item view, so the layout must contain order_item_view,
       // or the lookup yields null and setTitleText fails.
       if (::titleText.isInitialized) holder.itemView.findViewById<OrderItemView>(R.id.order_item_view).setTitleText(titleText)
    }
}
