package com.zennorel.lemapay.ui.leservice.model

/**
 * An order an H5 page hands to payOrder (JSON), paid through PayConfirmActivity.startOrderCreate:
 * total_fee in fee_type, for merchant mch_id, order transaction_id.
 */
class OrderCreateBean(
    var total_fee: String? = null,
    var fee_type: String? = null,
    var transaction_id: String? = null,
    var mch_id: String? = null,
    var remark: String? = null,
    var pay_amount: String? = null
)
