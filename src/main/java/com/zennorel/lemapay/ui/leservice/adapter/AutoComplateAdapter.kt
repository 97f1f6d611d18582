/*
 * Shows each place-autocomplete prediction as two lines: the searchTitle of its structured
 * formatting in the address view, and its secondary_text in the street view below it.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.google.DestinationListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AutoComplateAdapter : BaseQuickAdapter<DestinationListBean.PredictionsBean,BaseViewHolder>(R.layout.item_search_autocomplete) {
    override fun convert(helper: BaseViewHolder, item: DestinationListBean.PredictionsBean) {
        helper.setText(R.id.tv_address,item.structured_formatting.searchTitle)
                .setText(R.id.tv_street,item.structured_formatting.secondary_text)
    }
}
