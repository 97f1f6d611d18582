package com.zennorel.lemapay.common

/**
 * Request codes of the screens that the scheme links and the pay screens open for a result.
 */
object SchemeConstant {
    const val REQUEST_SWITCH_ACCOUNTS_PAY = 1001
}
