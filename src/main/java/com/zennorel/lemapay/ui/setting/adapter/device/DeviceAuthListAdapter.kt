/*
 * Binds one row per AuthDeviceModel in a BaseQuickAdapter list, comparing each model's device_id
 * with this device's id to pick the status label, its enabled state and the flag for the cancel
 * view. Tapping the cancel view hands the row's device_id to block, so the cancellation itself is
 * left to the caller.
 */
package com.zennorel.lemapay.ui.setting.adapter.device

import android.util.Log
import android.view.View
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.AuthDeviceModel
import com.blankj.utilcode.util.DeviceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * deviceId defaults to DeviceUtils.getAndroidID(), read once at construction, so every row is
 * compared with the same value.
 */
class DeviceAuthListAdapter(private val deviceId: String = DeviceUtils.getAndroidID(), val block: (String) -> Unit) :
    BaseQuickAdapter<AuthDeviceModel, BaseViewHolder>(R.layout.item_device_base_list) {
    override fun convert(helper: BaseViewHolder, item: AuthDeviceModel) {
        Log.d("devtag", "获取的设备Id$deviceId")
        Log.d("devtag", "后台返回的设备ID${item.device_id}")
        Log.d("devtag", "helper.adapterPosition != itemCount - 1 " + (helper.adapterPosition != itemCount - 1))
        Log.d("devtag", "helper.adapterPosition " + helper.adapterPosition)
        Log.d("devtag", "itemCount " + itemCount)
        val isLocal = deviceId == item.device_id
        // A matching id takes precedence over login state; otherwise login_status 1 gives the
        // online label and any other value, such as 0, gives offline.
        val resId = if (isLocal) R.string.item_device_list_local else if (item.login_status == 1) R.string.chat_online else R.string.tv_device_state_offline
        val str = getStringResource(resId, mContext)
        helper.setText(R.id.tv_device_name, item.device_name)
                .setText(R.id.tv_login_time, getFormattedString(R.string.tv_device_auth_time, mContext, item.addtime_text))
                .setText(R.id.tv_last_option_time,getFormattedString(R.string.tv_device_fast_login_time, mContext, item.lastlogin_time_text))
                .setText(R.id.tv_is_local, str)
                .setText(R.id.tv_logout, getStringResource(R.string.device_auth_cancel, mContext))
                .setEnabled(R.id.tv_is_local, !isLocal && item.login_status == 1)
                .setVisible(R.id.tv_last_option_time, true)
                .setGone(R.id.tv_logout, deviceId != item.device_id)
                .setGone(R.id.view_line, helper.adapterPosition != itemCount - 2)
                .getView<View>(R.id.tv_logout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        block.invoke(item.device_id)
                    }

                })
    }
}
