package com.zennorel.core.http

/**
 *
 * 请求的配置参数
 */
data class RetrofitParam(
    var isDebug: Boolean = true,
    var secreKey: String = "",//密钥
    var version: String = "",//版本信息
    var token: String = "",//令牌
    var userId: String = "",//用户ID
    var tcpId: String = ""//TCP链接ID
)
