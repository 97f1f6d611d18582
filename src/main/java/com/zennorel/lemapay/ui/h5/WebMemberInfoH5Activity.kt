/*
 * Shows a web page for holder information verification with the toolbar hidden. The screen closes
 * when the page reports completion, and it asks the user to confirm before closing when the page
 * requests that.
 */
package com.zennorel.lemapay.ui.h5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.UserChangeEvent

/**
 * 持有人信息认证
 */
class WebMemberInfoH5Activity : WebViewActivity() {

    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebMemberInfoH5Activity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun initListener() {
        // The base listeners are set up first, and then the completion callback is added on top.
        super.initListener()
        jsInterface.setCompleteInfoDoneListener(object : JSInterface2Java.OnCompleteInfoDoneListener {
            override fun onCompleteInfoDone(status: Int) {
                // Other screens are told that user data changed before this page closes.
                UserChangeEvent.post()
                finish()
            }
        })
    }

    override fun onClosePage(status: Int) {
        // Status 0 closes the page at once, 1 asks the user to confirm first, and any other value
        // is ignored.
        when (status) {
            0 -> {
                finish()
            }
            // Bridge calls arrive off the main thread, so the dialog is built and shown on the UI
            // thread.
            1 -> runOnUiThread {
                alertDialog {
                    setTitle(R.string.member_exit_login_title)
                    positiveButton(R.string.exit) {
                        finish()
                    }
                    negativeButton(R.string.member_continue_write) {
                        dismiss()
                    }
                    setNegativeColor(R.color.colorPrimary)
                    show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // toolbar is nullable, so the ?. call skips the hiding when there is no toolbar.
        toolbar?.setGone()
    }
}
