package com.zennorel.lemapay.ui.home.model

/**
 * Only norraren_currencies is nullable; list and norrarenList are non-null types.
 */
data class CurrencyAllModel(
    var list: List<CurrencyModel>,
    var norraren_currencies: List<String>?,
    var norrarenList: MutableList<CurrencyModel>,
    var norraren_rate: String
)
