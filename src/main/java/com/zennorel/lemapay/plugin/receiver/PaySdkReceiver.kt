/*
 * Listens for a broadcast whose string extra carries a URI, and stores that URI's appid query
 * parameter through ThirdPayConstant.
 */
package com.zennorel.lemapay.plugin.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.lemapay.plugin.base.ThirdPayConstant
import com.blankj.utilcode.util.LogUtils

class PaySdkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        intent?.let {
            val content = it.getStringExtra("_mmessage_content")
            // Nothing is stored when the intent is null, the extra or the appid parameter is
            // missing, or the appid is empty.
            content?.let(Uri::parse)?.getQueryParameter("appid")?.let { appId ->
                // 保存需要打开的 appId 配置
                if (appId.isNotEmpty()) {
                    ThirdPayConstant.setAppId(appId)
                    WithData(Unit)
                } else Otherwise
            }
            LogUtils.d("jdoe","PaySdkReceiver==== content=$content")
        }

    }
}
