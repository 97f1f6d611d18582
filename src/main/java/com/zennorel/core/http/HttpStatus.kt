package com.zennorel.core.http

/**
 * The common envelope {"code":..,"msg":..,"token":..} of every response; success is code 0.
 */
class HttpStatus(var code: Int, var msg: String?, var token: String?) {

    val isSuccess: Boolean
        get() = code == 0

    val message: String
        get() = msg ?: ""
}
