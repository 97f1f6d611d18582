/*
 * Shows each string from the given list as the title of one row, using item_hand_name unless
 * another layout is passed.
 */
package com.zennorel.lemapay.ui.me.adapter

import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HandOverNameItemAdapter(list: List<String>, layoutRes: Int = R.layout.item_hand_name) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutRes, list) {

    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(R.id.tv_title, item)
    }
}
