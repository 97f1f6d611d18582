/*
 * Mutable data holder grouping user, credit, a currency list and guess parameters.
 */
package com.zennorel.lemapay.ui.home.model

data class WealthLeBeiModel(
    var user: LeBeiUserModel,
    var credit: LeBeiCreditModel,
    var equity_currency: List<CurrencyModel>,
    var guess_params: LeBeiGuessParamsModel
)
