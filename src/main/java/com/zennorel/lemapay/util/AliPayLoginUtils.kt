/*
 * Runs an account authorization through the Alipay SDK's OpenAuthTask for the given appId and
 * hands the returned auth code to block.
 */
package com.zennorel.lemapay.util

import android.app.Activity
import com.alipay.sdk.app.OpenAuthTask

class AliPayLoginUtils(private val activity: Activity, private val appId: String, var block: (authCode:String) -> Unit) {

    fun login() {
        val authTask = OpenAuthTask(activity)
        val map = HashMap<String, String>()
        map["url"] =  "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=${appId}&scope=auth_user&state=init"
        authTask.execute("__alipaysdkLemapay__", OpenAuthTask.BizType.AccountAuth, map, callback, true)
    }

    /**
     * Built when the object is constructed, so it is ready before login runs; only resultCode 9000
     * with a non-null auth_code reaches block, and other results are dropped.
     */
    private val callback = OpenAuthTask.Callback { resultCode, resultStatus, result ->
        when (resultCode) {
            9000 -> {
                val authCode = result.getString("auth_code")
                authCode?.let { block(it) }
            }
        }
    }
}
