/*
 * Lists GradeLevelModel items in item_bottom_dialog rows, writing each item's name into the
 * tv_title view.
 */
package com.zennorel.lemapay.ui.me.weight.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.GradeLevelModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InviteGradeAdapter :
    BaseQuickAdapter<GradeLevelModel, BaseViewHolder>(R.layout.item_bottom_dialog) {
    override fun convert(helper: BaseViewHolder, item: GradeLevelModel) {
        helper.setText(com.ccj.poptabview.R.id.tv_title,item.name)
    }
}
