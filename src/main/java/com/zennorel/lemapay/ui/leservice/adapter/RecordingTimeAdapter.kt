/*
 * Draws one timeline header with a checkbox for a RecordListBean and folds or unfolds that
 * record's child entries when tapped. A click finds the entry at the given position in the shared
 * list and flips its isSwitch, based on this adapter's record. It then copies the new value into
 * the isShow flag of every item in list and pay_item_list, and finally calls block so the caller
 * can refresh. Binding only mirrors that state.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.RecordListBean

class RecordingTimeAdapter(mContext: Context, val record: RecordListBean, val position: Int,
                           private val linePosition: Int, list: List<RecordListBean>,
                           val block: () -> Unit) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    init {
        setOnItemClickLisnter { _, _ ->
            list.forEachIndexed { index, record->
                if (index == position){
                    // The lambda's record parameter shadows the constructor property, so the
                    // qualified name is needed to read the adapter's own bean.
                    record.isSwitch = !this@RecordingTimeAdapter.record.isSwitch
                    if (record.isNotEmptyList()){
                        record.list.forEach {
                            it.isShow = record.isSwitch
                        }
                    }
                    if (record.isNotEmptyPayList()){
                        record.pay_item_list.forEach {
                            it.isShow = record.isSwitch
                        }
                    }
                }
            }
            block()
        }
    }

    /**
     * Type 10 keeps this header apart from the record rows, which use 11 in RecordItemAdapter.
     */
    override fun getItemViewType(position: Int): Int = 10
    override fun getLayoutResource(): Int = R.layout.item_recording_time

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView
        val cb_time = itemView.findViewById<CheckBox>(R.id.cb_time)
        val v_top_line = itemView.findViewById<View>(R.id.v_top_line)
        val v_bottom_line = itemView.findViewById<View>(R.id.v_bottom_line)
        cb_time.isChecked = record.isSwitch
        // 0 hides the top line, 1 shows both, 2 hides the bottom and 3 hides both. Any other value
        // leaves the lines as the recycled view had them.
        when (linePosition) {
            0 -> {
                v_top_line.setInvisible()
                v_bottom_line.show()
            }
            1 -> {
                v_top_line.show()
                v_bottom_line.show()
            }
            2 -> {
                v_top_line.show()
                v_bottom_line.setInvisible()
            }
            3 -> {
                v_top_line.setInvisible()
                v_bottom_line.setInvisible()
            }
        }
        cb_time.isChecked = record.isSwitch
        cb_time.text = record.addtime
    }

}
