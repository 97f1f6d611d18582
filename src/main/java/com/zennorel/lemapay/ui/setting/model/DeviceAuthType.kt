/*
 * Lists three account kinds, each with a numeric type, button and label string resources, and a
 * key. Only PHONE uses a separate label resource.
 */
package com.zennorel.lemapay.ui.setting.model

import com.zennorel.lemapay.R

enum class DeviceAuthType(var accountType: Int, var btnText: Int, var accountLabel: Int, var typeKey: String) {
    PHONE(1, R.string.device_phone, R.string.device_phone_member, "phone"),
    EMAIL(2, R.string.device_email, R.string.device_email, "email"),
    POTATO(3, R.string.device_potato, R.string.device_potato, "potato")
}
