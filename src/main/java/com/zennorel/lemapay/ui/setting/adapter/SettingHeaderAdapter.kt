package com.zennorel.lemapay.ui.setting.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

/**
 * Overrides only the layout; binding comes from SimpleVLayoutAdapter.
 */
class SettingHeaderAdapter protected constructor() : SimpleVLayoutAdapter(null,0,null) {
    override fun getLayoutResource(): Int = R.layout.le_wallet_account_header_layout
}
