package com.zennorel.core.error

/**
 * Read by Gson from the whole response body, {"code":..,"msg":..,"data":{"pay_type":..}}.
 */
class PayException(var code: Int, var msg: String, var data: DataBean?) : RuntimeException() {

    override val message: String?
        get() = msg

    class DataBean(var pay_type: Int)
}
