/*
 * Binds each StoredValueCardModel row: amount, currency, validity period and status text. Both the
 * look-over view and the whole row pass the model to block. The text colors are chosen by status,
 * which is compared as a string.
 */
package com.zennorel.lemapay.ui.storedvaluecard.adapter

import android.text.TextUtils
import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredValueCardModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StoredValueCardListAdapter(val block: (StoredValueCardModel) -> Unit) :
    BaseQuickAdapter<StoredValueCardModel, BaseViewHolder>(R.layout.item_stored_value_card) {
    override fun convert(holder: BaseViewHolder?, model: StoredValueCardModel?) {
        if (holder == null || model == null) return
        holder.setText(R.id.tv_num, model.amount)
        holder.setText(R.id.tv_curr, model.currency)
        // A null or empty date_text is passed as "", so the format argument is never null.
        holder.setText(R.id.tv_valid_period, getFormattedString(R.string.stored_valid_period, mContext, if (TextUtils.isEmpty(model.date_text)) "" else model.date_text))
        holder.setText(R.id.tv_status, model.status_text)
        // This and the row listener below call the same callback, so both taps lead to the same
        // result.
        holder.getView<TextView>(R.id.tv_look_over).setOnClickListener {
            block.invoke(model)
        }
        holder.itemView.setOnClickListener {
            block.invoke(model)
        }
        //按状态设置文字颜色
        when (model.status) {
            "0" -> {
                // Status "0": amount and currency use color_292929, and the status uses
                // color_d18516.
                holder.setTextColor(R.id.tv_num, getColor(R.color.color_292929))
                holder.setTextColor(R.id.tv_curr, getColor(R.color.color_292929))
                holder.setTextColor(R.id.tv_status, getColor(R.color.color_d18516))
            }
            "1" -> {
                // Statuses "1" and "2" are styled the same way: amount and currency in
                // color_ef5a5a, status in color_d18516.
                holder.setTextColor(R.id.tv_num, getColor(R.color.color_ef5a5a))
                holder.setTextColor(R.id.tv_curr, getColor(R.color.color_ef5a5a))
                holder.setTextColor(R.id.tv_status, getColor(R.color.color_d18516))
            }
            "2" -> {
                holder.setTextColor(R.id.tv_num, getColor(R.color.color_ef5a5a))
                holder.setTextColor(R.id.tv_curr, getColor(R.color.color_ef5a5a))
                holder.setTextColor(R.id.tv_status, getColor(R.color.color_d18516))
            }
            "-2" -> {
                // Status "-2": all three texts are grey.
                holder.setTextColor(R.id.tv_num, getColor(R.color.color_999999))
                holder.setTextColor(R.id.tv_curr, getColor(R.color.color_999999))
                holder.setTextColor(R.id.tv_status, getColor(R.color.color_999999))
            }
            "-1" -> {
                // Status "-1": amount and currency are grey, and the status uses color_ef5a5a. Any
                // other status matches no branch, so the colors stay as they were in the layout or
                // from the row this view showed before.
                holder.setTextColor(R.id.tv_num, getColor(R.color.color_999999))
                holder.setTextColor(R.id.tv_curr, getColor(R.color.color_999999))
                holder.setTextColor(R.id.tv_status, getColor(R.color.color_ef5a5a))
            }
        }
    }
}
