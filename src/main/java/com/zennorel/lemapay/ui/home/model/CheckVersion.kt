/*
 * Holds a version-check result: state 1 offers an update, 2 forces one.
 */
package com.zennorel.lemapay.ui.home.model

data class CheckVersion(
    var state: Int,
    var app_url: String,
    var version_id: String,
    var tip: String
) {
    fun isForceUpdate() = state == 2
    fun isUpdate() = state == 1 || state == 2
}
