/*
 * Pairs mutable text with an integer drawableResource, both required.
 */
package com.zennorel.lemapay.ui.home.model

data class ServiceModel(
    var text: String,
    var drawableResource: Int
)
