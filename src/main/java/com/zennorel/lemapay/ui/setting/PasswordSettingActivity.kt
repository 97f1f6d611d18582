/*
 * Sets a new password that the user types twice, and passes it to the ChangePasswordContract
 * presenter. Taps on the button are throttled and only submit while the network is connected. The
 * input is then checked for being empty, then its length, then whether the two entries match, and
 * each failed check shows a toast. On success the screen posts LemaFlagEvent(4) and hands finish
 * to delayFunc.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.contract.ChangePasswordContract
import com.zennorel.lemapay.ui.setting.contract.impl.ChangePasswordPresenterImpl
import com.zennorel.lemapay.ui.splash.event.LemaFlagEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.PasswordView
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class PasswordSettingActivity : BaseMvpActivity<ChangePasswordContract.View, ChangePasswordContract.Presenter>(), ChangePasswordContract.View {

    override var mPresenter: ChangePasswordContract.Presenter = ChangePasswordPresenterImpl()

    /**
     * The views are lazy, so each is looked up on first use, after onCreate has set the layout.
     */
    private val etPassword: PasswordView by lazy { findViewById<PasswordView>(R.id.et_password) }

    private val etConfirmPassword: PasswordView by lazy { findViewById<PasswordView>(R.id.et_confirm_password) }

    private val btn: RoundedButton by lazy { findViewById<RoundedButton>(R.id.btn) }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, PasswordSettingActivity::class.java))
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_password_first_set
    }

    override fun onLogout() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // throttleFirst passes the first tap and drops any others within 500 ms, so a double tap
        // submits once.
        RxView.clicks(btn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeWithDispose({
                    runIfNetworkConnected {
                        submitPassword()
                    }
                }, {
                    it.printStackTrace()
                })
    }

    private fun submitPassword() {
        if (etPassword.content.isEmpty()) {
            ToastUtils.showLong(getStringResource(R.string.password_input_new_hint, this))
            return
        }
        // The accepted length is 6 to 30 characters inclusive: for example "abc" (3) gets the
        // too-short toast and a 31-character entry gets the overflow toast.
        if (6 > etPassword.content.length) {
            ToastUtils.showLong(R.string.password_length_short)
            return
        }
        if (30 < etPassword.content.length) {
            ToastUtils.showLong(R.string.password_length_overflow)
            return
        }
        // Runs only after the length checks, so a mismatch is reported only for a password of
        // valid length.
        if (etPassword.content != etConfirmPassword.content) {
            ToastUtils.showLong(R.string.password_insame)
            return
        }
        // The content of the first field is what goes to checkOldPassword.
        mPresenter.checkOldPassword(etPassword.content)
    }

    override fun onChangePasswordSuccess() {
        // tell listeners that the password has been set
        EventBusCompat.postEvent(LemaFlagEvent(4))
        // finish is passed to delayFunc, so it runs through that helper rather than right away.
        delayFunc {
            finish()
        }
    }

    override fun onResetPasswordSuccess() {
    }
}
