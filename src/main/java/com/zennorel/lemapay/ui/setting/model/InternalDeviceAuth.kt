package com.zennorel.lemapay.ui.setting.model

/** 设备授权 */
data class InternalDeviceAuth(
    val state: Int,
    val device_id: String,
    val device_name: String,
    val token: String,
)
