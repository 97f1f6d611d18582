/*
 * Data class with five mutable fields; its generated equality, hashing and copy cover all of them,
 * the check flag included.
 */
package com.zennorel.lemapay.ui.me.model

data class OtherWaysModel(
    var id: String,
    var type: String,
    var tel: String,
    var name: String,
    var check: Boolean,
)
