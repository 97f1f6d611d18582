package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Handler that discards the throwable without logging or rethrowing it.
 */
val ignoreError2 = { it: Throwable ->
    // Errors are ignored
}
