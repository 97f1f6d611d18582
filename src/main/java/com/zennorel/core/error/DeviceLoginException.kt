/*
 * ApiException subtype that passes code and message up and carries a DeviceLoginModel.
 */
package com.zennorel.core.error

class DeviceLoginException(code: Int,msg:String,var data:DeviceLoginModel) : ApiException(code,msg, null)
