/*
 * Binds recharge activity rows, showing the title, subtitle, status text and time texts, and
 * styles each row by its status string. Status "1" gets dark text with a red subtitle and a
 * visible stop button, and every other status gets grey text. The stop button hands the row's
 * model to the block passed into the constructor, so the caller decides what stopping does.
 */
package com.zennorel.lemapay.ui.member.adapter

import android.text.TextUtils

import com.zennorel.business.view.RoundedButton
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.model.RechargeEventModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MemberRechargeActAdapter(val block: (RechargeEventModel) -> Unit) :
    BaseQuickAdapter<RechargeEventModel, BaseViewHolder>(R.layout.item_member_recharge_act) {
    override fun convert(holder: BaseViewHolder?, model: RechargeEventModel?) {
        holder?.let {
            it.setText(R.id.tv_chong, model?.title)
            it.setText(R.id.tv_song, model?.sub_title)
            it.setText(R.id.tv_act, model?.status_text)
            it.setText(R.id.tv_create_time, model?.add_time_text)
            it.setText(R.id.tv_stop_time, model?.stop_time_text)

            model?.let { m ->
                val timeColor: Int
                val stateColor: Int
                // Only the exact string "1" takes this branch. For example, "-1" gets the green
                // status color, grey title and times, and no stop button.
                if (m.status == "1") {
                    stateColor = R.color.color_d18516
                    timeColor = R.color.color_292929
                    it.setTextColor(R.id.tv_chong, getColor(R.color.color_292929))
                    it.setTextColor(R.id.tv_song, getColor(R.color.color_ef5a5a))
                } else {
                    stateColor = R.color.color_00b386
                    timeColor = R.color.color_999999
                    it.setTextColor(R.id.tv_chong, getColor(R.color.color_999999))
                    it.setTextColor(R.id.tv_song, getColor(R.color.color_999999))
                }
                it.setTextColor(R.id.tv_act, getColor(stateColor))
                it.setTextColor(R.id.tv_create_time, getColor(timeColor))
                // setGone shows the view when the condition is true and hides it otherwise: the
                // stop button only for status "1", and the stop time and its label only for status
                // "-1".
                it.setGone(R.id.rb_stop_act, m.status == "1")
                it.setGone(R.id.tv_stop_time, m.status == "-1")
                it.setGone(R.id.tv_stop_time_text, m.status == "-1")
                // The listener is set again on each bind, so it always passes the model currently
                // bound to the row.
                it.getView<RoundedButton>(R.id.rb_stop_act).setOnClickListener{ v ->
                    block.invoke(m)
                }
                // The recharge range label and value appear only when third_title is non-empty.
                it.setGone(R.id.tv_recharge_range_text,!TextUtils.isEmpty(m.third_title))
                it.setGone(R.id.tv_recharge_range,!TextUtils.isEmpty(m.third_title))
                it.setText(R.id.tv_recharge_range,m.third_title)
            }
        }
    }
}
