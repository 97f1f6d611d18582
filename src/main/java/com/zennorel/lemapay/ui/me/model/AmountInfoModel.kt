/*
 * Holds one titled info row; both flags default false and both colors default 0.
 */
package com.zennorel.lemapay.ui.me.model

data class AmountInfoModel(
        var title: String,
        var info: String,
        var  showLine: Boolean =false,
        var showArrow: Boolean = false,
       var textColor: Int = 0,
    var textInfoColor: Int = 0
)
