/*
 * Describes a device in an authorisation exchange. Two instances count as equal whenever
 * user_device_id matches, whatever their other fields hold.
 */
package com.zennorel.lemapay.ui.setting.model

/**
 *
 * @param getour_device_id 被顶下线的设备id
 * @param getout_device_name 被顶下线的设备名称
 */
class DeviceOtherAuthModel(
    var user_device_id: String,
    var code: Int = 0,
    var user_device_name: String = "",
    var label_content: String = "",
    var getour_device_id: String = "",
    var getout_device_name: String = ""
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceOtherAuthModel) return false
        return (other.user_device_id == user_device_id)
    }

    /**
     * Hashes only user_device_id, consistent with equals, so hash-based sets keep one entry per
     * device id.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + user_device_id.hashCode()
        return result
    }
}
