/*
 * Binds each order type option into a serch_type_item row by putting its name into text_view. A
 * null holder skips the bind, and a null bean passes a null name through.
 */
package com.zennorel.lemapay.ui.demand.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.DemandOrderTypeModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderTypeAdapter(list: List<DemandOrderTypeModel.OrderTypeBean>) :
    BaseQuickAdapter<DemandOrderTypeModel.OrderTypeBean, BaseViewHolder>(R.layout.serch_type_item, list) {

    override fun convert(helper: BaseViewHolder?, data: DemandOrderTypeModel.OrderTypeBean?) {
        helper?.setText(R.id.text_view, data?.name)
    }

}
