/*
 * Pairs an integer single_device_login value with a mutable list of AuthDeviceModel entries.
 */
package com.zennorel.lemapay.ui.setting.model

data class DeviceManagerModel(
    var single_device_login: Int,
    var list: MutableList<AuthDeviceModel>
)
