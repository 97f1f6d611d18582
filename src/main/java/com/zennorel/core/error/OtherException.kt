/*
 * Extends ApiException with an extra data string alongside code and message.
 */
package com.zennorel.core.error

class OtherException(code: Int, msg: String, var data: String): ApiException(code, msg)
