/*
 * Shows a scan-to-login confirmation screen that always opens in its success state: the error
 * panel is hidden and the OK panel shown. The back key is ignored, so the cancel text and close
 * button, which both just finish the activity, are the ways out.
 */
package com.zennorel.lemapay.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R

@LayoutRes(layout = R.layout.activity_scan_auth_login)
class ScanAuthLoginActivity : BaseUnMvpActivity() {

    companion object {
        fun launch(context: Context) {
            // No NEW_TASK flag is added, so the caller must pass an Activity context, unlike
            // LockScreenActivity.launch.
            context.startActivity(Intent(context, ScanAuthLoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        setStatusColor(R.color.white)
        initListener()
    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        findViewById<RoundedButton>(R.id.btn_close).setOnClickListener {
            finish()
        }

        findViewById<RoundedButton>(R.id.btn).setOnClickListener {
            runIfNetworkConnected {
            }
        }

        // The panels are set once here, and nothing in this class switches them to the error
        // state.
        findViewById<LinearLayout>(R.id.ll_error).setGone()
        findViewById<LinearLayout>(R.id.ll_ok).show()
    }
}
