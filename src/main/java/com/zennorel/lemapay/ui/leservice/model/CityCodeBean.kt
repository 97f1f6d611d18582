/*
 * Describes one city list row, either a section title or a city with currency, names and price
 * filter bounds, told apart by type.
 */
package com.zennorel.lemapay.ui.leservice.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CityCodeBean(
    val i_am_here: Int,
    var id: String,
    var type: Int,
    var currency: String,
    var country: String,
    var country_en: String,
    var city: String,
    var city_en: String,
    var max_filter_price: String,
    var min_filter_price: String,
    var intervel_price: String,
    var indexString: String,
    var is_default: String) : MultiItemEntity {
    /**
     * Values for type: 1 gives a title row, 0 a city row.
     */
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_CITY = 0
    }

    // The list adapter picks the row layout from the bean's type
    override fun getItemType(): Int = type
}
