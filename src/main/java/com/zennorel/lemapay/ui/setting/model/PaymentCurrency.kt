package com.zennorel.lemapay.ui.setting.model

/**支付币种*/
data class PaymentCurrency(
    var addtime: String,
    var admin_uid: String,
    var code: String,
    var edit_uid: String,
    var en_name: String,
    var exg_rate: String,
    var id: String,
    var name: String,
    var status: String,
    var symbol: String
)
