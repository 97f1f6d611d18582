/*
 * Holds card number, password, codes, amount, remark, payment type and state, all as mutable
 * strings.
 */
package com.zennorel.lemapay.ui.storedvaluecard.model

data class StoredRechargeInfoModel(var card_no:String,var pwd:String,var card_code:String,var currency_code:String,var amount:String
,var remark:String,var pay_type:String,var pay_type_text:String,var name_code:String
,var state:String
)
