/*
 * Runs a password change form that reads account, token and uid from saved state or launch extras
 * and prefills the account field. On a throttled tap of tv_change it checks the inputs locally and
 * hands them, with token and uid, to the presenter's changePassword. The presenter answers through
 * the View callbacks: onResetPasswordSuccess opens the main screen and closes the rest, and
 * onLogout returns to login. A hint panel is toggled by the info icon and hidden by most other
 * taps and focus changes.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.isValidPassword
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.ext.showLongToast
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.contract.ChangePasswordContract
import com.zennorel.lemapay.ui.setting.contract.impl.ChangePasswordPresenterImpl
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.zennorel.lemapay.view.PasswordView
import com.zennorel.lemapay.view.PopupView
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_first_change_password.*
import java.util.concurrent.TimeUnit

class FirstChangePasswordActivity : BaseMvpActivity<ChangePasswordContract.View, ChangePasswordContract.Presenter>(), ChangePasswordContract.View, PopupView.PopupViewListener, PasswordView.PasswordViewListener {


    override var mPresenter: ChangePasswordContract.Presenter = ChangePasswordPresenterImpl()

    private val hintLayout by lazy {
        findViewById<View>(R.id.hintLayout)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        hideHint()
    }

    /**
     * Starts true so that etContent's focus listener ignores exactly one focus event, the first,
     * before it starts hiding the hint.
     */
    private var focusHandled = true

    override fun onDismiss() {
        setWhiteStatus()
    }

    override fun onChangePasswordSuccess() {

    }

    /**
     * All three start empty and are filled in onCreate. onSaveInstanceState writes them back so
     * they survive recreation, and token and uid are later passed to changePassword.
     */
    private var account = ""
    private var token = ""
    private var uid = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_first_change_password
    }

    override fun onResetPasswordSuccess() {
        MainActivity.launch(this)
        showLongToast(R.string.success_modify)
        // Starts MainActivity first, then finishes every stacked activity except MainActivity, so
        // the main screen is left alone on the stack.
        ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved value wins over the intent extra, and "" is used when neither holds the key. The
        // same order applies to token and uid.
        account = savedInstanceState?.getString("account") ?: this.intent?.getStringExtra("account") ?: ""
        token = savedInstanceState?.getString("token") ?: this.intent?.getStringExtra("token") ?: ""
        uid = savedInstanceState?.getString("uid") ?: this.intent?.getStringExtra("uid") ?: ""


        val observable = RxView.clicks(findViewById<TextView>(R.id.tv_change)).throttleFirst(500, TimeUnit.MILLISECONDS)



        observable.subscribeWithDispose({
            validateAndSubmit()
        }, {
            it.printStackTrace()
        })

        // 预填账号

        account?.run {
            // Only a non-empty account is written into etContent.
            if (isNotEmpty()) {
                etContent.setTextWithCursor(this)
            }
        }

        // If the hint panel is visible, a tap hides the panel. Otherwise it hides this hint text
        // view itself.
        findViewById<TextView>(R.id.tv_first_login_hint).setOnClickListener {
            (if (hintLayout.isShown) hintLayout else it).setGone()
        }

        // 点击info图标切换提示
        findViewById<ImageView>(R.id.ivInfo).setOnClickListener {
            if (hintLayout.isShown) {
                hintLayout.setGone()
            } else {
                hintLayout.show()
            }
        }
        layout.setOnClickListener {
            hideHint()
        }


        etContent.setOnFocusChangeListener { _, hasFocus ->
            // NOTE: 忽略第一次获取焦点事件
            if (focusHandled) {
                focusHandled = false
                return@setOnFocusChangeListener
            }
            hideHint()
        }

        // Registers this activity as the PasswordViewListener of both password fields. The
        // onFocusChange override only hides the hint.
        et_confirm_password.setListener(this)
        et_new_password.setListener(this)

        hintLayout.setOnClickListener {
            hideHint()
        }
    }

    override fun onLogout() {
        // Clears the whole stack before opening login, then wipes the stored login data.
        ActivityStack.newInstance().finishAllActivity()
        startActivity(Intent(this, LoginActivityV2::class.java))
        UserManager.instance.clearLoginData()
    }

    /**
     * A visible hint consumes the tap and only closes the panel. Otherwise the checks run in this
     * order: empty account, account text failing isValidPassword, new password under 6, over 30,
     * and mismatched confirmation. For example, 5 characters shows password_length_short, 31 shows
     * password_length_overflow, and exactly 6 or 30 passes.
     */
    private fun validateAndSubmit() {
        if (hintLayout.isShown) {
            hintLayout.setGone()
            return
        }
        if (etContent.text.isEmpty()) {
            ToastUtils.showLong(R.string.user_info_member_hint)
            return
        } else if (!etContent.text.toString().isValidPassword()) {
            ToastUtils.showLong(R.string.lemanum_length_must_more)
            return
        } else if (6 > et_new_password.content.length) {
            ToastUtils.showLong(R.string.password_length_short)
            return
        } else if (30 < et_new_password.content.length) {
            ToastUtils.showLong(R.string.password_length_overflow)
            return
        } else if (et_new_password.content != et_confirm_password.content) {
            ToastUtils.showLong(R.string.password_insame)
            return
        }

        // This is reached only after every check passes, and it sends the etContent text with the
        // new password, token and uid.
        mPresenter.changePassword(etContent.text.toString(), et_new_password.content, token, uid)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putString("account", account)
            putString("token", token)
            putString("uid", uid)
        }
    }

    /**
     * Does nothing when the panel is already hidden, so it can be called from any listener.
     */
    private fun hideHint() {
        if (hintLayout.isShown) {
            hintLayout.setGone()
        }
    }

    companion object {
        fun start(context: Activity, account: String, token: String, uid: String) {
            // The caller matches request code 291 in onActivityResult.
            context.startActivityForResult(
                Intent(context, FirstChangePasswordActivity::class.java)
                        .apply {
                            putExtra("account", account)
                            putExtra("token", token)
                            putExtra("uid", uid)
                        },
                291
            )

        }
    }
}
