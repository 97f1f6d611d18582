/*
 * Mutable data holder for one travel goods item; every field is a string.
 */
package com.zennorel.lemapay.ui.travel.model

data class TravelModel(
        var goods_id :String,
        var price :String,
        var currency_code :String,
        var thumb :String,
        var goods_name: String
)
