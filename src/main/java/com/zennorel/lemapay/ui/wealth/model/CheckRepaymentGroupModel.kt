package com.zennorel.lemapay.ui.wealth.model

import com.zennorel.lemapay.ui.home.model.CurrencyGroupModel

//校验是否有账单到期
data class CheckRepaymentGroupModel(var repayment_group: List<CurrencyGroupModel>, var repayment_groups_text: String, var state: Int)
