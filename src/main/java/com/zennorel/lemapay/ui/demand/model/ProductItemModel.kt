/*
 * Holds one product's display data; optional highlighted spans replace the plain names when set,
 * and the picture getter takes the first image.
 */
package com.zennorel.lemapay.ui.demand.model

import android.text.SpannableString

data class ProductItemModel(
        val id: String,
        val name: String,
        val en_name: String,
        val star_level: Float,
        val location: String,
        val distance: String,
        val amount: String,
        val cat_name: String,
        val cat_color: String,
        val picture:List<String>,
) {

    var enNameSpan:SpannableString?= null
    var nameSpan:SpannableString?= null

    /**
     * Falls back to the plain English name until a span is assigned.
     */
    val enNameSpan_2:CharSequence get() = enNameSpan?:en_name

    val nameSpan_2:CharSequence get() = nameSpan?:name

    /**
     * Empty string when the product has no pictures.
     */
    val pictureUrl:String get() = if (picture.isEmpty()) "" else picture[0]
}
