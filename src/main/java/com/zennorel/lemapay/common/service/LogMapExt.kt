package com.zennorel.lemapay.common.service

/**
 * Marks the fields of a log request: the request interceptor then sends them as plain JSON signed
 * with the log key (HostStrategy.getLogAPIKey()) instead of encrypting them.
 */
fun HashMap<String, String>.toLogMap(): HashMap<String, String> {
    this["android_sign"] = "1"
    return this
}
