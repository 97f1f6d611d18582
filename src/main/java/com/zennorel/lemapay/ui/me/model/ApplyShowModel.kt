/*
 * Wraps a single mutable Int, is_apply, in a data class.
 */
package com.zennorel.lemapay.ui.me.model

data class ApplyShowModel(
        var is_apply: Int
)
