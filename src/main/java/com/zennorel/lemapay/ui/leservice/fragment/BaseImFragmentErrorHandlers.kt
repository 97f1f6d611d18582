package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Handler that discards the throwable without logging or rethrowing it.
 * Error callback that drops the throwable, so failures stay silent.
 */
val ignoreError = { it: Throwable ->
    // Errors are ignored
}

/**
 * Error callback that prints the stack trace and lets execution continue.
 * Error handler that only prints the throwable's stack trace, nothing more.
 */
val printStackTrace = { it: Throwable ->
    it.printStackTrace()
}
