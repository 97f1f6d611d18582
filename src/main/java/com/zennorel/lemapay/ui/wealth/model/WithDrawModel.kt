/*
 * Carries withdrawal settings as strings: currencies to choose from, tip text, amount limit, rates
 * and state.
 */
package com.zennorel.lemapay.ui.wealth.model

import com.zennorel.lemapay.ui.home.model.CurrencyModel

data class WithDrawModel(
        var list : List<CurrencyModel>,
        var tips : String,
        var amount_limit : String,
        var user_type : String,
        var show_rate : String,
        var getout_rate : String,
        var state : String
        ){
    /**
     * True only when user_type is exactly "0".
     */
    fun isVip() = user_type == "0"
}
