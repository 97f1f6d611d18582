package com.zennorel.lemapay.ui.merchant.model

/**
 * A category of the nearby merchants on a merchant page: key is sent as classify, value is shown.
 */
class Classify(
    var key: String = "",
    var value: String = ""
)
