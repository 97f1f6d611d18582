package com.zennorel.core.error

/**
 * Read by Gson from the whole response body; data carries the update details as sent.
 */
class UpdateException(var code: Int, var msg: String, var data: Any?) : RuntimeException()
