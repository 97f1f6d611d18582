/*
 * Shows a list of recharge events and keeps at most one of them selected, holding that selection
 * in the adapter. setData loads a list and selects the first item when nothing is selected yet.
 * Tapping a row makes it the selection, runs the supplied block, and redraws every row so the old
 * highlight clears.
 */
package com.zennorel.lemapay.ui.member.adapter

import android.view.View
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.model.RechargeEventModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargeEventAdapter(val block: () -> Unit) :
    BaseQuickAdapter<RechargeEventModel, BaseViewHolder>(R.layout.item_recharge_event) {
    private var selected: RechargeEventModel? = null

    fun getSelected(): RechargeEventModel? = selected

    /**
     * Calling this with null clears the highlight on every row.
     */
    fun setSelected(selected: RechargeEventModel?) {
        this.selected = selected
        notifyDataSetChanged()
    }

    fun setData(list: List<RechargeEventModel>?, selectFirst: Boolean = true) {
        // An existing selection is kept when data is reloaded. For example, setData([a, b]) with
        // no selection selects a, and a later setData([c]) still leaves a selected.
        if (selected == null && (list?.size ?: 0) > 0 && selectFirst) {
            selected = list?.get(0)
        }
        super.setNewData(list)
    }

    override fun convert(holder: BaseViewHolder?, item: RechargeEventModel?) {
        holder?.apply {
            // == calls equals, so any item equal to the selection is drawn as checked.
            val isCheck = selected == item
            setBackgroundRes(
                R.id.ll_item,
                if (isCheck) R.drawable.shape_gradient_rose_red else R.color.color_f2f4f7
            )
            setText(R.id.tv_recharge, item?.title)
            setText(R.id.tv_handsel, item?.sub_title)
            setTextColor(
                R.id.tv_recharge,
                if (isCheck) getColor(R.color.white) else getColor(R.color.color_292929)
            )
            setTextColor(
                R.id.tv_handsel,
                if (isCheck) getColor(R.color.white) else getColor(R.color.color_ef5a5a)
            )
            // block runs before the redraw, so it can already read the new selection through
            // getSelected.
            getView<View>(R.id.ll_item).setOnClickListener {
                selected = item
                block()
                notifyDataSetChanged()
            }
        }
    }
}
