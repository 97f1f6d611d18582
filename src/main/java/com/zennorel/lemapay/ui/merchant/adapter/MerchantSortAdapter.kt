/*
 * Shows sort options as a single-choice list: each row shows its option's value, and the row whose
 * key equals selectedKey is highlighted with a check icon. Tapping another row moves the
 * selection, redraws the old and new rows, and reports the tapped position through block.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.setRightDrawable
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.model.FiltrateDetailModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MerchantSortAdapter(key: String?, val block: (pos: Int) -> Unit) :
    BaseQuickAdapter<FiltrateDetailModel, BaseViewHolder>(R.layout.item_merchant_sort) {

    /**
     * Adapter position of the highlighted row, recorded by convert when it binds the row matching
     * selectedKey; -1 means none has been recorded yet.
     */
    var selectedPosition = -1

    var selectedKey: String? = key

    override fun convert(helper: BaseViewHolder?, item: FiltrateDetailModel) {
        helper?.let { holder ->
            val tv = holder.itemView.findViewById<TextView>(R.id.tv_sort)
            tv.text = item.value
            if (selectedKey == item.key) {
                //选中
                selectedPosition = holder.layoutPosition
                tv.setTextColor(getColor(R.color.color_2086f9))
                tv.setRightDrawableRes(R.drawable.ic_choosee_account_check)
            } else {
                //未选中了
                tv.setTextColor(getColor(R.color.color_141211))
                tv.setRightDrawable(null)
            }
            tv.setOnClickListener {
                // Tapping the already selected row does nothing. Example: with row 2 selected,
                // tapping row 5 switches the key, rebinds rows 2 and 5, then calls block(5).
                if (selectedPosition != holder.layoutPosition) {
                    selectedKey = item.key
                    //选中的不是当前位置
                    if (selectedPosition != -1) {
                        notifyItemChanged(selectedPosition)
                    }
                    notifyItemChanged(holder.layoutPosition)
                    selectedPosition = holder.layoutPosition
                    block.invoke(holder.layoutPosition)
                }
            }
        }
    }

}
