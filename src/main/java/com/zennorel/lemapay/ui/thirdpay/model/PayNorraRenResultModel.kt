/*
 * Holds a pay result code and rate amount; code 0 counts as success, -10146 or -10145 as error.
 */
package com.zennorel.lemapay.ui.thirdpay.model

data class PayNorraRenResultModel(var code:Int, var rate_amount:String):IPayResultInterface{
    override fun isPayError(): Boolean {
        return code == -10146 || code == -10145
    }

    override fun isPaySuccess(): Boolean {
        return code == 0
    }
}
