package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Error callback that drops the throwable, so failures stay silent.
 */
val ignoreError9 = { it: Throwable ->
    // Errors are ignored
}
