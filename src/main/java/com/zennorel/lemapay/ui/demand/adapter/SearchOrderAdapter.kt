/*
 * Sets each nullable String item as the text of text_view in its row, and nothing is bound when
 * the helper is null.
 */
package com.zennorel.lemapay.ui.demand.adapter

import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchOrderAdapter protected constructor() : BaseQuickAdapter<String?, BaseViewHolder?>(0) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.text_view, item)
    }
}
