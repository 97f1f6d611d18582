/*
 * Server result codes that handleHttpError compares ApiException codes against to pick its
 * reaction.
 */
package com.zennorel.lemapay.manager

object APIERROR {
    var tokenInvalidCode = -10000//token失效
    var loginConflictCode = -10001//其它地方登录
    var generalErrorCode = -10005//默认错误code
    var forcedLogoutCode = -10101// 其他设备登陆了该账号，本账号被强制下线
    var accountFailCode = -11002// 账号被冻结
}
