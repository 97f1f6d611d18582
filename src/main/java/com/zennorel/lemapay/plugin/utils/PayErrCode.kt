/*
 * Result codes: 0 for success, and -2 as ThirdPluginUtil's default.
 */
package com.zennorel.lemapay.plugin.utils

/**
 * 支付结果码
 *
 */
interface PayErrCode {
    companion object {
        val errOk = 0
        var errUserCancel = -2
            private set
    }

}
