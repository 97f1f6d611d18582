/*
 * Carries a payment amount, currency code and payment type label, all strings.
 */
package com.zennorel.lemapay.ui.storedvaluecard.model

data class PayDataModel(var amount:String,var currency_code:String,var pay_type_text:String)
