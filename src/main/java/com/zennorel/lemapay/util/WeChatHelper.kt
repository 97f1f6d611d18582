/*
 * Wraps the WeChat Open SDK so an app can check that WeChat is installed and send a userinfo-scope
 * login request.
 */
package com.zennorel.lemapay.util

import android.app.Activity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatHelper(mActivity: Activity, appId: String) {

    private val api: IWXAPI = WXAPIFactory.createWXAPI(mActivity, appId, true)

    /**
     * Registration in the constructor comes before any sendReq call.
     */
    init {
        api.registerApp(appId)
    }

    fun sendAuthRequest() {
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wx_authorize"
        }
        api.sendReq(req)
    }

    fun isWeChatInstalled() = api.isWXAppInstalled
}
