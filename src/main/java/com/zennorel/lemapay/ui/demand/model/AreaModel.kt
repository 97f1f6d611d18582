/*
 * A named area together with its list of product value keys.
 */
package com.zennorel.lemapay.ui.demand.model

class AreaModel(
    val name: String,
    val item_list: List<ProductValueKey>,
)
