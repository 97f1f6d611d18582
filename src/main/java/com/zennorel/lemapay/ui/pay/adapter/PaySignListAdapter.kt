/*
 * Shows label and info rows for pay signing, and lets callers replace the account row's info in
 * place.
 */
package com.zennorel.lemapay.ui.pay.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.pay.model.InfoListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PaySignListAdapter :
    BaseQuickAdapter<InfoListModel, BaseViewHolder>(R.layout.item_pay_sign_list) {

    override fun convert(holder: BaseViewHolder?, model: InfoListModel) {
        holder?.apply {
            setText(R.id.tv_title, model.label)
            setText(R.id.tv_info, model.info)
            // setGone and the enabled state both take isEnableClick(), so the arrow's visibility
            // and whether the row is enabled follow one flag.
            setGone(R.id.iv_arrow, model.isEnableClick())
            itemView.isEnabled = model.isEnableClick()
        }
    }

    /**
     * Updates only the first row whose isAccount() is true, refreshes that position and returns.
     * If no row matches, nothing changes.
     */
    fun setAccountInfo(info: String) {
        data.forEachIndexed { position, infoListModel ->
            if (infoListModel.isAccount()) {
                infoListModel.info = info
                notifyItemChanged(position)
                return
            }
        }
    }
}
