/*
 * One authorized-device row, with each time stored as a number plus its display text.
 */
package com.zennorel.lemapay.ui.setting.model

data class AuthDeviceModel(
   var device_id: String,
   var device_name: String,
   var lastlogin_time: Int,
   var lastlogin_time_text: String,
   var addtime: Int,
   var addtime_text: String,
   var login_status: Int
)
