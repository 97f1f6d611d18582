/*
 * Routes socket events to screens and acts as an invisible trampoline that handles app-id and
 * message extras, then closes at once. getIntent chooses the target by event type, and checkIntent
 * runs from onCreate and always ends with finish.
 */
package com.zennorel.lemapay.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.leservice.model.go
import com.zennorel.lemapay.ui.me.BillDetailActivity

class IntentActivity : BaseUnMvpActivity() {

    companion object {

        const val ACTION_CODE = "action_code"

        fun getIntent(context: Context, model: SocketDataEvent): Intent {
            // For example, type 300001 yields a BillDetailActivity intent carrying bill_id, while
            // type 100 yields an IntentActivity intent whose action_code is 100.
            return when (model.type) {
                // Bill-related event types open the bill detail page
                200006,
                200007,
                300001,
                300002,
                -> Intent(context, BillDetailActivity::class.java).apply {
                    putExtra("bill_id", model.data.bill_id)
                }
                else -> Intent(context, IntentActivity::class.java).apply {
                    putExtra(ACTION_CODE, model.type)
                }
            }
        }
    }

    private fun checkIntent() {
        // Both extras must be present; with either one missing, nothing is parsed and the activity
        // just finishes.
        if (intent.hasExtra("EXTRA_APP_ID") && intent.hasExtra("EXTRA_DATA")) {
            val appId =
                intent.getIntExtra(
                    "EXTRA_APP_ID",
                    1
                )
            // The data string is parsed into a MessageBean, whose go extension receives this
            // activity and appId.
            val dataString = intent.getStringExtra("EXTRA_DATA");
            val data = GsonUtil.fromJson<MessageBean>(dataString,MessageBean::class.java)
            data.go(this,appId)
            Log.d("intent_debug","app_id = $appId")
            Log.d("intent_debug","data_string = $dataString")
        }
        // Called on every path, so the activity never stays open past onCreate.
        finish()
    }

    /**
     * Zero is returned because the activity never shows content of its own.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkIntent()
    }
}
