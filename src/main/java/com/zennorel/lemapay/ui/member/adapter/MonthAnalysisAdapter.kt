/*
 * Binds each MonthAnalysisModel row to the item layout, showing the label as the title and the
 * info text in the model's own colour.
 */
package com.zennorel.lemapay.ui.member.adapter

import android.graphics.Color
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.model.MonthAnalysisModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MonthAnalysisAdapter :
    BaseQuickAdapter<MonthAnalysisModel, BaseViewHolder>(R.layout.item_month_analysis) {
    override fun convert(helper: BaseViewHolder, item: MonthAnalysisModel) {
        // item.color must be a string that Color.parseColor accepts, such as "#RRGGBB", or the
        // call throws IllegalArgumentException.
        helper.setText(R.id.tv_title, item.label)
            .setText(R.id.tv_info, item.info)
            .setTextColor(R.id.tv_info,Color.parseColor(item.color))
    }
}
