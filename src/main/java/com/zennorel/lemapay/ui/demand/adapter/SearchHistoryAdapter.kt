/*
 * Fills each row's tv_title with the entry's searchHistoryText and sets no click handling. Nothing
 * is bound when the holder is null.
 */
package com.zennorel.lemapay.ui.demand.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.SearchHistoryModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchHistoryAdapter :
    BaseQuickAdapter<SearchHistoryModel, BaseViewHolder>(R.layout.item_search_history) {
    override fun convert(holder: BaseViewHolder?, item: SearchHistoryModel) {
        holder?.setText(R.id.tv_title, item.searchHistoryText)
    }

}
