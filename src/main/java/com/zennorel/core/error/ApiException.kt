/*
 * Runtime exception carrying a numeric error code, a message and an optional payload.
 */
package com.zennorel.core.error

open class ApiException(var code: Int, override var message: String, var param: Any? = null) : RuntimeException()
