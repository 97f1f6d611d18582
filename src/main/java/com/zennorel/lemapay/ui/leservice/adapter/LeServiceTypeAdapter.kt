/*
 * Renders ValueBean items as buttons showing labe, marking as selected the one whose value equals
 * selectedValue.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.ValueBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeServiceTypeAdapter(value:String?="") : BaseQuickAdapter<ValueBean,BaseViewHolder>(R.layout.item_bill_sort_btn) {

    /**
     * Starts from the constructor value. No notify call is made on change, so a new value only
     * shows as rows are rebound.
     */
    var selectedValue:String? = value

    override fun convert(helper: BaseViewHolder?, item: ValueBean) {
        helper?.run {
            val textView = getView<TextView>(R.id.text_view)
            textView.text = item.labe
            // The comparison uses ==, so a null selectedValue marks only items whose value is
            // null.
            textView.isSelected = item.value == selectedValue
        }
    }
}
