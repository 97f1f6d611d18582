package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Error callback that prints the stack trace and lets execution continue.
 */
val printStackTrace3 = { it: Throwable ->
    it.printStackTrace()
}
