/*
 * Carries three read-only strings (app_name, sign_id, avatar) with data-class equality and copy.
 */
package com.zennorel.lemapay.ui.setting.model

data class SignAppModel(val app_name: String, val sign_id: String, val avatar: String)
