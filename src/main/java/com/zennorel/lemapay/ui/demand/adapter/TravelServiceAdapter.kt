package com.zennorel.lemapay.ui.demand.adapter

import android.widget.ImageView

import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.ServiceListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TravelServiceAdapter: BaseQuickAdapter<ServiceListBean, BaseViewHolder>(R.layout.item_travelserver_layout) {

    override fun convert(holder: BaseViewHolder?, bean: ServiceListBean?) {
        holder?.setText(R.id.tv_item_ts1,bean?.text)

        // When icon is null no load runs, so the placeholder is set to replace a recycled row's previous image.
        bean?.icon?.let {
            it.loadImage(holder?.itemView!!.findViewById<ImageView>(R.id.iv_item_ts),placeholderRes = R.drawable.ic_lema_discounts,centerCrop = false)
        }
        if (bean?.icon == null) holder?.setImageResource(R.id.iv_item_ts, R.drawable.ic_lema_discounts)

        holder?.setText(R.id.tv_item_ts2,bean?.describe)
    }


}
