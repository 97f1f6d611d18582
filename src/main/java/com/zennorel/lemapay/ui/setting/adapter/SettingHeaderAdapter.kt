/*
 * Supplies the static header row of the setting list by inflating a fixed layout through the
 * shared vlayout adapter base.
 */
package com.zennorel.lemapay.ui.setting.adapter

import android.content.Context
import com.alibaba.android.vlayout.LayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

class SettingHeaderAdapter protected constructor(mContext: Context, mLayoutHelper: LayoutHelper) : SimpleVLayoutAdapter(mContext, 0, mLayoutHelper) {
    override fun getLayoutResource(): Int = R.layout.le_wallet_account_header_layout
}
