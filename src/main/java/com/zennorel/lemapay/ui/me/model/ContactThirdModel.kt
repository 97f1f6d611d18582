package com.zennorel.lemapay.ui.me.model

/**
 * @desc : 3方联系人model
 */
data class ContactThirdModel(
    var type: String,
    var tel: String,
)
