/*
 * Holds an integer state and a nullable potato string as a data class.
 */
package com.zennorel.lemapay.ui.setting.model

data class BindPotatoModel(
    var state: Int,
    var potato: String?
)
