/*
 * Numeric error codes: 1000 to 1003 are set by ExceptionEngine for local failures, 400100 marks a
 * required login, and the negative values cover binding and payment answers.
 */
package com.zennorel.core.error

object ERRORCODE {
    const val BIND_OPENID = -5
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORD_ERROR = 1002
    const val HTTP_ERROR = 1003

    const val NEED_LOGIN = 400100 //需要登录状态才能操作

    const val LACK_OF_BALANCE = -10105 //余额不足
    const val PAY_PSW_ERRPR = -10115 //支付密码错误
    const val PAY_PSW_LOCKED = -10122 //支付密码已锁定
    const val LACK_OF_CROWN = -10138 //皇冠不足
}
