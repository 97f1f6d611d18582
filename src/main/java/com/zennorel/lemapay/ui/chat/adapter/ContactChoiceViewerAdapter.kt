/*
 * Shows each chosen contact's name followed by the Chinese enumeration comma, so consecutive rows
 * read as a list; the last name gets one as well.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ContactChoiceViewerAdapter : BaseQuickAdapter<IChoice, BaseViewHolder>(R.layout.layout_of_contact_choice_view_item) {
    override fun convert(holder: BaseViewHolder?, item: IChoice) {
        holder?.setText(R.id.name,"${item.choiceName}${"、"}")
    }

}
