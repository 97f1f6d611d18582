/*
 * Pairs a title with a sub-title as read-only values, and equality compares both.
 */
package com.zennorel.lemapay.ui.member.model

data class VipActivityModel(
    val title: String,
    val sub_title: String) {
}
