/*
 * Binds one offline-member row per OffLineModel, with the tab passed at construction deciding
 * which parts of the row appear. The item type picks one of two type labels, and the tab sets
 * visibility of the buttons, arrow, limit and adjustment area. Five child views are registered for
 * clicks, so the hosting list's child-click listener handles agree, reject, adjust, delete and
 * detail taps.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.OffLineModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OffLineAdapter(private val tab: Int) : BaseQuickAdapter<OffLineModel, BaseViewHolder>(R.layout.item_off_line) {

    override fun convert(helper: BaseViewHolder, item: OffLineModel) {

        val lineTypeOn = helper.itemView.findViewById<TextView>(R.id.tv_line_type)
        val lineTypeOr = helper.itemView.findViewById<TextView>(R.id.tv_line_type_or)

        // Only types 1 and 2 toggle the labels; any other type leaves both as the recycled view
        // had them.
        when (item.type) {
            1 -> {
                lineTypeOn.setInvisible()
                lineTypeOr.show()
            }
            2 -> {
                lineTypeOn.show()
                lineTypeOr.setInvisible()
            }
        }

        // Only the reject tab sets the details background, so other tabs keep the layout's own
        // background.
        if (tab == OffLineModel.OFF_LINE_REJECT)
            helper.setBackgroundColor(R.id.rl_details_layout, R.color.white.getColor())


        // An empty amount picks the no-limit string; otherwise the amount is formatted into
        // current_amount_line.
        val amount = if (item.amount.isEmpty()) getStringResource(R.string.current_amount_line_no, mContext) else getFormattedString(R.string.current_amount_line, mContext, item.amount)
        helper.setText(R.id.tv_limit, amount)

        // setGone(id, false) hides the status text when it is empty; otherwise the text is shown
        // only on the agree tab.
        if (TextUtils.isEmpty(item.status_str))
            helper.setGone(R.id.tv_not_data, false)
        else {
            helper.setText(R.id.tv_not_data, item.status_str)
            helper.setGone(R.id.tv_not_data, tab == OffLineModel.OFF_LINE_AGREE)
        }


        helper.setText(R.id.title, item.name)
                .setText(R.id.tv_id, getFormattedString(R.string.me_user_number_string, mContext, item.code))
                .setText(R.id.tv_line_type, item.type_str)
                .setText(R.id.tv_line_type_or, item.type_str)
                //是否显示按钮，tab=待审核，显示
                .setGone(R.id.ll_btn_layout, tab == OffLineModel.OFF_LINE_REVIEW)
                .setGone(R.id.iv_line_arrows, tab != OffLineModel.OFF_LINE_REJECT)
                //只针对已同意
                .setGone(R.id.tv_limit, tab == OffLineModel.OFF_LINE_AGREE)
                .setGone(R.id.ll_adjustment_amount, tab == OffLineModel.OFF_LINE_AGREE)
                .addOnClickListener(R.id.rl_details_layout)
                .addOnClickListener(R.id.btn_reject)
                .addOnClickListener(R.id.btn_agree)
                .addOnClickListener(R.id.tv_adjusted_amount)
                .addOnClickListener(R.id.tv_delete_lin)
        val ivLevel = helper.getView<ImageView>(R.id.iv_level)
        item.level_icon.loadImage(ivLevel, R.drawable.ic_mine_vip)

    }


}
