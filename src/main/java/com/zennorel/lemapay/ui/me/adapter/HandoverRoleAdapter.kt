/*
 * Shows each ContactWayModel's name in the text_view of an item_handover_contact row; when the
 * holder is null, the row is left unchanged.
 */
package com.zennorel.lemapay.ui.me.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HandoverRoleAdapter : BaseQuickAdapter<ContactWayModel, BaseViewHolder>(R.layout.item_handover_contact) {



    override fun convert(helper: BaseViewHolder?, item: ContactWayModel) {
        helper?.setText(R.id.text_view,item.name)
    }

}
