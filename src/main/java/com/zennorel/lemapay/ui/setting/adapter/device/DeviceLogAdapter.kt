/*
 * Fills device login-history rows from DeviceLogModel in the same item_device_base_list layout as
 * the authorization lists, showing name, login time and login way, with no click handling.
 */
package com.zennorel.lemapay.ui.setting.adapter.device

import android.util.Log
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.DeviceLogModel
import com.blankj.utilcode.util.DeviceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DeviceLogAdapter(private val deviceId: String = DeviceUtils.getAndroidID()) : BaseQuickAdapter<DeviceLogModel, BaseViewHolder>(R.layout.item_device_base_list) {
    override fun convert(helper: BaseViewHolder, item: DeviceLogModel) {
        Log.d("devtag", "获取的设备Id$deviceId")
        Log.d("devtag", "后台返回的设备ID${item.device_id}")
        helper.setText(R.id.tv_device_name, item.device_name)
                .setText(R.id.tv_login_time, getFormattedString(R.string.item_device_login_time, mContext, item.logintime_text))
                .setText(R.id.tv_last_option_time, getFormattedString(R.string.tv_device_logon_type, mContext, item.loginway_text))
                .setVisible(R.id.tv_last_option_time, true)
                .setGone(R.id.tv_is_local, false)
                .setGone(R.id.tv_logout, false)
                .setGone(R.id.view_line, helper.adapterPosition != itemCount - 2)

    }
}
