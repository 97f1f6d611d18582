/*
 * Lists recharge history accounts, one row each, showing the nickname and the code in parentheses,
 * so code 1024 displays as "(1024)".
 */
package com.zennorel.lemapay.ui.wealth.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.model.UserInfoModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargeHisAdapter : BaseQuickAdapter<UserInfoModel, BaseViewHolder>(R.layout.item_recharge_his) {
    override fun convert(helper: BaseViewHolder?, item: UserInfoModel) {
        helper?.run {
            setText(R.id.tv_account_name,item.nickname)
            setText(R.id.tv_account,"(${item.code})")
        }
    }
}
