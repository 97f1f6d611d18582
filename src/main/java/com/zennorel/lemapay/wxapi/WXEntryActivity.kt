/*
 * Receives the WeChat SDK's callback intent and hands it to an API built with the app id stored
 * under we_chat_app_id in SPUtils, then closes at once. Requests are ignored. For an auth
 * response, its code is posted as a WeChatAuthEvent, or an empty string when the code is null.
 */
package com.zennorel.lemapay.wxapi

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.SPUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zennorel.lemapay.event.WeChatAuthEvent

/**
 * 微信回调：WeChatHelper 发出的授权请求的结果，code 交给等待 WeChatAuthEvent 的页面（登录、绑定）
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, SPUtils.getInstance().getString("we_chat_app_id"), true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            WeChatAuthEvent.post(resp.code ?: "")
        }
    }
}
