/*
 * Supplies grid rows from the item_home_service_grid layout for a list of strings, and binds no
 * data into them.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeServiceGridAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_service_grid) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
    }
}
