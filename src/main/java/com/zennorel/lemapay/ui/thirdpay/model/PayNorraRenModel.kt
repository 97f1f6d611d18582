package com.zennorel.lemapay.ui.thirdpay.model

/**
 * Same fields as PayNorraRenResultModel, without the success and error checks.
 */
data class PayNorraRenModel(var code:Int, var rate_amount:String)
