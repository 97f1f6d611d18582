/*
 * Declares the error and success checks that a pay result answers.
 */
package com.zennorel.lemapay.ui.thirdpay.model

interface IPayResultInterface {
    fun isPayError(): Boolean
    fun isPaySuccess(): Boolean
}
