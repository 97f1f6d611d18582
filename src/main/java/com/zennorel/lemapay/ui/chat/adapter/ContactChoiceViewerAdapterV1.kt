/*
 * Shows each chosen contact's name as plain text in its own row, with no separator appended.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ContactChoiceViewerAdapterV1 : BaseQuickAdapter<IChoice, BaseViewHolder>(R.layout.contact_choice_view_item) {
    override fun convert(holder: BaseViewHolder?, item: IChoice) {
        holder?.setText(R.id.name,item.choiceName)
    }

}
