/*
 * Relays a third-party request to `SchemeMainActivity`. It reads the request's extras and appends
 * them to the content URL as encoded query parameters. That URL is then started as the data of a
 * new intent. Payment command types carry signed JSON data instead of state. The activity finishes
 * right away in every case.
 */
package com.zennorel.lemapay.plugin.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.common.SchemeMainActivity
import com.blankj.utilcode.util.LogUtils

class LMEntryActivity : BaseUnMvpActivity() {
    companion object {

    }

    override fun getLayoutResource(): Int {
        return 0
    }

    // 无界面中转：拼接第三方传入的参数后交给 SchemeMainActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing scope, state and JSON default to empty, and a missing type becomes 0;
        // `packageName` and `schemeUrl` stay nullable.
        val packageName = intent.getStringExtra("_mmessage_appPackage")
        val schemeUrl: String? = intent.getStringExtra("_mmessage_content")
        var scope: String = intent.getStringExtra("_mmessage_app_scope") ?: ""
        val state = intent.getStringExtra("_mmessage_app_state") ?: ""
        val jsonData = intent.getStringExtra("_lmapi_sign_content_json_data") ?: ""
        val type = intent.getIntExtra("_lmapi_command_type", 0)
        LogUtils.d("plugin_debug", "支付SDK 桥接 页面 中转= type=$type")

        // With no content nothing is started, but the activity still finishes below.
        if (!schemeUrl.isNullOrEmpty()) {

            // 2、3、4、5 为支付类指令
            val targetUrl = if (2 != type
                && 3 != type
                && 4 != type
                && 5 != type) {
                "$schemeUrl&_mmessage_appPackage=${Uri.encode(packageName)}" +
                        "&_mmessage_app_scope=${Uri.encode(scope)}&_mmessage_app_state=${Uri.encode(state)}" +
                        "&_lmapi_command_type=$type"
            }
            else {
                val payUrl = "$schemeUrl&_mmessage_appPackage=${Uri.encode(packageName)}" +
                        "&_mmessage_app_scope=${Uri.encode(scope)}&_lmapi_sign_content_json_data=${Uri.encode(jsonData)}" +
                        "&_lmapi_command_type=$type"
                LogUtils.d("plugin_debug","支付SDK PAY_TYPE content=$payUrl")
                payUrl
            }
            val i = Intent(this, SchemeMainActivity::class.java)
            // The assembled URL is handed over as the intent's data URI.
            i.data = Uri.parse(targetUrl)
            startActivity(i)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
