/*
 * Data class wrapping one mutable integer state; equality compares only that field.
 */
package com.zennorel.lemapay.ui.me.model

data class DeleteOffLineModel(
    var state: Int
)
