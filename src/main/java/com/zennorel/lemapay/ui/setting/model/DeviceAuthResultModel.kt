/*
 * Holds device and login fields with no behaviour; as a non-data class, its equality is identity.
 */
package com.zennorel.lemapay.ui.setting.model

class DeviceAuthResultModel(
    var from_os: String,
    var from_device_id: String,
    var device_name: String,
    var device_id: String,
    var os: String,
    var code: String,
    var addtime: String,
    var login_status: Int,
    var pid: String
)
