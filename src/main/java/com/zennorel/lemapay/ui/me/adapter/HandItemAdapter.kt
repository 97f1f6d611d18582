package com.zennorel.lemapay.ui.me.adapter

import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.HandItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Shows contact rows as an icon and text. Phone, potato and tg rows show the content in blue with
 * a leading "+", and the row calls block with the content when tapped.
 */
class HandItemAdapter(list: MutableList<HandItemModel>, layoutRes: Int = R.layout.item_adpter_hand, val block: (String) -> Unit) :
        BaseQuickAdapter<HandItemModel, BaseViewHolder>(layoutRes, list) {

    /**
     * Empty input comes back unchanged. Otherwise the whole string, for example "123" becoming
     * "+123", is passed as the keyword to highlight, so all of it is coloured c_2086f9.
     */
    private fun bluePhone(s: String): CharSequence {
        return if (s.isNotEmpty()) {
            "+${s}".run {
                highlightKeyword(
                        keyword = this,
                        highlightWordColor = getColor(R.color.c_2086f9)
                )
            }
        } else {
            s
        }
    }

    override fun convert(helper: BaseViewHolder, item: HandItemModel) {
        // The click listener receives item.content without the added "+". It is attached only when
        // the content is not empty.
        if (item.icoRes == R.drawable.ic_contact_phone || item.icoRes == R.drawable.ic_contact_potato ||  item.icoRes == R.drawable.ic_contact_tg) {
            helper.setText(R.id.tv_title, bluePhone(item.content))
            if (item.content.isNotEmpty()){
                helper.itemView.setOnClickListener {
                    block(item.content)
                }
            }

        } else {
            helper.setText(R.id.tv_title, item.content)
        }
        helper.setImageResource(R.id.iv_image, item.icoRes)
    }
}
