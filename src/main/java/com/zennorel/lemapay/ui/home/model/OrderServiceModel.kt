/*
 * Holds mutable text, an integer drawableResource and an integer count, all required.
 */
package com.zennorel.lemapay.ui.home.model

data class OrderServiceModel(
    var text: String,
    var drawableResource: Int,
    var count: Int
)
