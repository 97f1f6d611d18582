/*
 * Lists OfflineAmountModel rows showing each name and its bracketed code, with a single selection
 * tracked by code.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.widget.ImageView

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OfflineAmountAdapter : BaseQuickAdapter<OfflineAmountModel, BaseViewHolder>(R.layout.item_offline_amount) {

    private var selectedItem: OfflineAmountModel? = null

    /**
     * Stores the item at index and rebinds every row so both the old and the new selection marks
     * refresh.
     */
    fun selectItem(index: Int) {
        selectedItem = getItem(index)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, model: OfflineAmountModel?) {

        holder!!.setText(R.id.tv_name, model?.name)
                .setText(R.id.tv_code, "(${model?.code})")

        // Until selectItem is first called, no row touches iv_select; after that, a row is
        // selected when its code equals the chosen item's code.
        selectedItem?.let {
            val view = holder.getView<ImageView>(R.id.iv_select)
            view.isSelected = model?.code == it.code
        }
    }
}
