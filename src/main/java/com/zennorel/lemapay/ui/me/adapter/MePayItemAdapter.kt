package com.zennorel.lemapay.ui.me.adapter

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.ui.me.model.MePayModel
import com.ccj.poptabview.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MePayItemAdapter protected constructor() : BaseQuickAdapter<MePayModel, BaseViewHolder>(0) {
    private var clickBlock: (MePayModel) -> Unit = {};

    override fun convert(helper: BaseViewHolder?, item: MePayModel) {
        // The title is resolved from a string resource id with mContext, while prompt is shown as
        // given.
        helper?.setText(R.id.tv_title, item.titleRes.getStringResource(mContext));
        helper?.setImageResource(com.zennorel.lemapay.R.id.iv_icon, item.icoRes);
        helper?.setText(com.zennorel.lemapay.R.id.tv_info, item.prompt);
        // The block is read when the row is clicked, not when it is bound; if it is still
        // unassigned, the default empty block runs.
        helper?.itemView!!.setOnClickListener {
            getBlock().invoke(item)
        };
    }

    fun getBlock() : (MePayModel) -> (Unit){
        return clickBlock;
    }

}
