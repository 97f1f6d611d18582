package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Error handler that only prints the throwable's stack trace, nothing more.
 */
val printStackTrace5 = { it: Throwable ->
    it.printStackTrace()
}
