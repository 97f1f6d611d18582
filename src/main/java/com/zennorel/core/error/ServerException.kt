/*
 * A data-class exception; equality and hashing use code and msg.
 */
package com.zennorel.core.error

data class ServerException(var code: Int, var msg: String) : Exception()
