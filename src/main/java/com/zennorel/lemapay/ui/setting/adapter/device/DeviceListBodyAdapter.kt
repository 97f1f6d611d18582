/*
 * Draws authorized-device rows as a linear section of a vlayout-based list, binding each position
 * to models[position] in the shared item_device_base_list layout. Each row shows the device name
 * and last login time, tags this device, offers the logout view for the others, and reports a
 * tapped device_id through block.
 */
package com.zennorel.lemapay.ui.setting.adapter.device

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.setting.model.AuthDeviceModel
import com.blankj.utilcode.util.DeviceUtils

class DeviceListBodyAdapter(
    mContext: Context, private var models: List<AuthDeviceModel>, private val deviceId: String = DeviceUtils.getAndroidID(),
    val block: (String) -> Unit
) : SimpleVLayoutAdapter(mContext, models.size, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.item_device_base_list

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val model = models[position]
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_device_name)
        val tvLoginTime = holder.itemView.findViewById<TextView>(R.id.tv_login_time)
        val viewLine = holder.itemView.findViewById<View>(R.id.view_line)
        tvName.setText(model.device_name)
        tvLoginTime.setText(getFormattedString(R.string.item_device_login_time, mContext, model.lastlogin_time_text))
        Log.d("devtag", "获取的设备Id$deviceId")
        Log.d("devtag", "后台返回的设备ID${model.device_id}")
        Log.d("devtag", "position != models.size - 1" + (position != models.size - 1))
        Log.d("devtag", "position != models.size - 1" + position)
        Log.d("devtag", "position != models.size - 1" + (models.size - 1))
        val tvIsLocal = holder.itemView.findViewById<TextView>(R.id.tv_is_local)
        val tvLogout = holder.itemView.findViewById<TextView>(R.id.tv_logout)
        // Exactly one of the two views gets true: the local tag for this device's own row, the
        // logout view for every other row.
        tvIsLocal.setVisible(deviceId == model.device_id)
        tvLogout.setVisible(deviceId != model.device_id)
        // The divider is hidden only on the last row; with 3 models, positions 0 and 1 keep it and
        // position 2 does not.
        viewLine.setVisible(position != models.size - 1)
        // A new listener is set on every bind, so a recycled view reports the device_id of the
        // model it currently shows.
        tvLogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                block.invoke(model.device_id)
            }

        })
    }
}
