package com.zennorel.lemapay.ui.merchant.model

/**
 * The filters of the Find tab (nearby/get_filtrate): distance, category, discount and city.
 */
class FiltrateModel(
    var location: FindFilterModel? = null,
    var classify: FindFilterModel? = null,
    var discounts: FindFilterModel? = null,
    var city: FindFilterModel? = null
)
