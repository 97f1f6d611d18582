/*
 * Holds a titled amount whose total text is mutable and starts empty.
 */
package com.zennorel.lemapay.ui.home.model

data class AmountModel (
    var title: String,
    var total: String = ""
)
