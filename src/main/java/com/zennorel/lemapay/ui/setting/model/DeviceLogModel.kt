/*
 * Holds one immutable device login record, with logintime stored as an Int.
 */
package com.zennorel.lemapay.ui.setting.model

data class DeviceLogModel(val device_name:String,val loginway_text:String,val logintime_text:String,val logintime:Int,val device_id:String)
