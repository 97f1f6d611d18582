/*
 * Reuses the change-pay-password screen to set a pay password. It swaps in its own title strings
 * and starts at step 2 with its own prompt and no forget link. On success it shows a toast, posts
 * a LemaFlagEvent and closes.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.event.LemaFlagEvent
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 设置支付密码
 */
class SettingPayPasswordActivity : ChangePayPasswordActivity() {

    override fun getTitleRes(): Int {
        return R.string.pay_password_setting
    }

    override fun getNewPasswordTitleRes(): Int {
        return R.string.pay_password_setting
    }

    /**
     * Success hook overridden from ChangePayPasswordActivity; posting LemaFlagEvent(3) on the
     * default EventBus lets subscribers react before this screen finishes.
     */
    override fun onChangePayPassword() {
        ToastUtils.showLong(R.string.success_setting)
        EventBus.getDefault().post(LemaFlagEvent(3))
        finish()
    }

    /**
     * These run after super.onCreate, so the step, title text and hidden forget view apply on top
     * of the parent's setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStep(2)
        findViewById<TextView>(R.id.tv_title).text = getStringResource(R.string.pay_password_input_6, this)
        findViewById<TextView>(R.id.tv_forget).setGone()
    }

    companion object {
        /**
         * Takes any Context and adds no extras to the intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingPayPasswordActivity::class.java))
        }
    }
}
