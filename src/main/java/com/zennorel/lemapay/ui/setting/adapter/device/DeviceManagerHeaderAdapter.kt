/*
 * Supplies a one-row section that inflates item_device_manager_header and adds no binding of its
 * own on top of SimpleVLayoutAdapter's onBindViewHolder.
 */
package com.zennorel.lemapay.ui.setting.adapter.device

import android.content.Context
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class DeviceManagerHeaderAdapter(mContext: Context) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int = R.layout.item_device_manager_header

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }
}
