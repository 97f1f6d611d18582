/*
 * Lists switchable accounts as "code - lema_name" rows. The row whose uid equals selectedUid is
 * drawn in p_blue with its check icon visible. Tapping a row makes it the selection and redraws
 * the list. setNewData selects the last account with login_in == 1. findSelectedAccount returns
 * the row that matches selectedUid, or null when none does.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChargeAccountAdapter(layoutResId: Int = R.layout.item_charge_account) :
    BaseQuickAdapter<SwitchAccountModel, BaseViewHolder>(layoutResId) {

    var selectedUid = "0"

    init {

        setOnItemClickListener { _, _, position ->
            val item = getItem(position)
            // A missing item resets the selection to "0".
            selectedUid = item?.uid ?: "0"
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: SwitchAccountModel) {
        holder.setText(R.id.tv_account, "${item.code} - ${item.lema_name}")
                .setTextColor(R.id.tv_account, getColor(if (selectedUid == item.uid) R.color.p_blue else R.color.color_292929))
                .setVisible(R.id.iv_select, selectedUid == item.uid)
    }

    override fun setNewData(data: MutableList<SwitchAccountModel>?) {
        data?.forEach {
            if (it.login_in == 1) {
                selectedUid = it.uid
            }
        }
        super.setNewData(data)
    }

    fun findSelectedAccount() = data.firstOrNull { selectedUid == it.uid }
}
