/*
 * Shared string keys for account, area code and login type values.
 */
package com.zennorel.lemapay.ui.splash.model

object ILoginView {
    const val ACCOUNT = "account"
    const val AREA_CODE = "area_code"
    const val LOGIN_TYPE = "login_type"
}
