/*
 * Holds a price filter's bounds, step and currency, and builds a label for each end; the max label
 * adds a plus, e.g. 500f with "USD" gives "500.0 USD+".
 */
package com.zennorel.lemapay.ui.demand.model

data class Price(
    val max_filter_price: Float,
    val min_filter_price: Float,
    val intervel_price: Float,
    val currency: String
) {

    val maxShow: String
        get() = "$max_filter_price $currency+"

    val minShow: String
        get() = "$min_filter_price $currency"

    /**
     * True only when both given values equal the configured bounds exactly.
     */
    fun isReset(max: Float, min: Float): Boolean {
        return this.max_filter_price == max && min == min_filter_price
    }
}
