package com.zennorel.lemapay.ui.setting.model

/**
 * The order in which pay accounts (pay_ids) and currencies (pay_codes) are used to pay.
 */
class PaymentSequenceModel(
    var pay_ids: List<PaymentAccount> = emptyList(),
    var pay_codes: List<PaymentCurrency> = emptyList()
)
