/*
 * Collects a display name (team name when registerType is 1, nickname otherwise) and, unless
 * skipConfirm is set, a password, then asks the presenter to register with the login type,
 * account, area code and verify code passed to start. setupIntent reads those values from the
 * saved bundle when there is one, else from the intent, and onSaveInstanceState writes them back
 * under the same keys. Text changes in either field recompute whether the register button is
 * enabled, and a tap checks password strength and connectivity before calling the presenter.
 * Presenter callbacks then route first-login accounts to FirstChangePasswordActivity and others
 * onward.
 */
package com.zennorel.lemapay.ui.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.isStrongPassword
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.FirstChangePasswordActivity
import com.zennorel.lemapay.ui.setting.SettingProblemActivity
import com.zennorel.lemapay.ui.setting.contract.RegisterContract
import com.zennorel.lemapay.ui.setting.contract.impl.RegisterPresenterImpl
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel
import com.zennorel.lemapay.view.PasswordView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

class RegisterPasswordActivity : BaseMvpActivity<RegisterContract.View, RegisterContract.Presenter>(),
        RegisterContract.View {

    companion object {
        /**
         * The extra keys here must match those read in setupIntent and written in
         * onSaveInstanceState. With the default skipConfirm of false, a password must be entered
         * and pass the strength check.
         */
        fun start(context: Context, loginType: Int, registerType: Int, account: String, areaCode: String,
                  verifyCode: String, skipConfirm: Boolean = false) {
            context.startActivity(Intent(context, RegisterPasswordActivity::class.java).apply {
                putExtra("login_type", loginType)
                putExtra("account", account)
                putExtra("area_code", areaCode)
                putExtra("verify_code", verifyCode)
                putExtra("register_type", registerType)
                putExtra("register_boolean_type", skipConfirm)
            })
        }
    }

    private val pvName: PasswordView by bind(R.id.pv_name)
    private val pvInput: PasswordView by bind(R.id.pv_input)
    private val tvLabel: TextView by bind(R.id.tv_label)
    private val tvTip: View by bind(R.id.tv_tip)
    private val tvRegister: RoundedButton by bind(R.id.tv_register)

    override var mPresenter: RegisterContract.Presenter = RegisterPresenterImpl()

    private var loginType = 0
    /**
     * When true, register sends an empty password without checking it, and the button needs only a
     * name. The password field is hidden only when registerType is 1.
     */
    private var skipConfirm = false

    // 注册类型, 1 - 企业注册， 2 - 个人注册
    private var registerType = 2

    // 账号
    private var account = ""

    // 区号
    private var areaCode = ""

    /**
     * Passed through unchanged to the presenter's register call.
     */
    private var verifyCode = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_register_password
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // A saved bundle replaces the intent entirely for the Int and Boolean values. A key
        // missing from it yields 0 or false rather than the intent value. For the strings below,
        // the chain falls back from bundle to intent to the current field value.
        loginType = if (savedInstanceState != null) savedInstanceState.getInt("login_type") else intent?.getIntExtra("login_type", loginType)?: loginType
        account = savedInstanceState?.getString("account") ?: intent?.getStringExtra("account") ?: account
        areaCode = savedInstanceState?.getString("area_code") ?: intent?.getStringExtra("area_code")?: areaCode
        verifyCode = savedInstanceState?.getString("verify_code") ?: intent?.getStringExtra("verify_code")?: verifyCode
        registerType = if (savedInstanceState != null) savedInstanceState.getInt("register_type") else intent?.getIntExtra("register_type", registerType)?: registerType
        registerType = if (savedInstanceState != null) savedInstanceState.getInt("register_type") else intent?.getIntExtra("register_type", registerType)?: registerType
        skipConfirm = if (savedInstanceState != null) savedInstanceState.getBoolean("register_boolean_type") else intent?.getBooleanExtra("register_boolean_type", skipConfirm)?: skipConfirm
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code leads to MainActivity. The stack helper is
        // called after the launch so that MainActivity is the activity it is told to keep.
        if (Activity.RESULT_OK == resultCode && requestCode == 291) {
            MainActivity.launch(this)
            ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
        }
    }

    override fun onRegisterSuccess() {

    }

    override fun onCodeSent() {

    }

    /**
     * Unlike onAccountRegistered, neither branch finishes this activity, so it stays on the back
     * stack behind the next screen.
     */
    override fun onAccountSaved(account: Account) {
        if (account.isFirstLogin) {
            FirstChangePasswordActivity.start(this, account.userName, account.token, account.userId)
        } else {
            SettingProblemActivity.launch(this, showLogin = true)
        }
    }

    /**
     * A first-login account is sent to change its password and only this activity is closed.
     * Otherwise MainActivity is launched and the ActivityStack helper is told to keep MainActivity
     * while finishing the others.
     */
    override fun onAccountRegistered(account: Account) {
        if (account.isFirstLogin) {
            FirstChangePasswordActivity.start(this, account.userName, account.token, account.userId)
            finish()
        } else {
            MainActivity.launch(this)
            ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
        }
    }

    override fun onRoleSelected(model: PackingRegRoleModel) {

    }

    /**
     * The dialog title is a fixed string resource. The positive button opens
     * ForgetPasswordActivity for this context.
     */
    override fun noSetPassword(tip: String) {
        alertDialog {
            setTitle(R.string.find_password_tips)
            positiveButton(R.string.find_psw) {
                ForgetPasswordActivity.startWithAccount(this@RegisterPasswordActivity)
            }
            negativeButton()
            show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putInt("login_type", loginType)
            putString("account", account)
            putString("area_code", areaCode)
            putString("verify_code", verifyCode)
            putInt("register_type", registerType)
            putBoolean("register_boolean_type", skipConfirm)
        }
    }

    /**
     * pWd stays empty when skipConfirm is true. Otherwise a weak password, for example a short one
     * rejected by isStrongPassword, shows a toast and returns before any request. The name is read
     * from pvName at the moment of the call.
     */
    private fun register() {
        var pWd = ""
        if (!skipConfirm) {
            pWd = pvInput.content
            if (!pWd.isStrongPassword()) {
                ToastUtils.showShort(getStringResource(R.string.password_input_new_hint, this))
                return
            }
        }
        runIfNetworkConnected {
            mPresenter.register(loginType, account, areaCode, verifyCode,
                    pWd, "", "", registerType, pvName.content)
        }
    }

    private fun initView() {
        // The keyboard is requested inside delayFunc rather than immediately, so that it is shown
        // for the name field only after delayFunc runs the block.
        delayFunc {
            KeyboardUtils.showSoftInput(pvName.getEditText())
        }
        // For team registration, tvTip shows only when the password is skipped, and pvInput hides
        // in that case. Personal registration always hides the tip and leaves the password field
        // as laid out.
        if (registerType == 1) {
            pvName.setLabel(getStringResource(R.string.register_team_name, this))
            pvName.setHint(getStringResource(R.string.register_team_name_hint, this))
            tvLabel.text = getStringResource(R.string.login_team_register, this)
            tvTip.visibility = if (skipConfirm) View.VISIBLE else View.INVISIBLE
            pvInput.setVisible(!skipConfirm)
        } else {
            pvName.setLabel(getStringResource(R.string.register_nickname, this))
            pvName.setHint(getStringResource(R.string.me_info_nickname_hint, this))
            tvLabel.text = getStringResource(R.string.login_personal_register, this)
            tvTip.setInvisible()
        }
    }

    /**
     * The button is enabled only when every required field has content. For example, with
     * skipConfirm false, a name of "A" and an empty password, the button stays disabled.
     */
    private fun checkBtnEnable() {
        if (skipConfirm) {
            tvRegister.isEnabled = pvName.hasContent()
        } else {
            tvRegister.isEnabled = pvName.hasContent() && pvInput.hasContent()
        }
    }

    /**
     * The listeners below are the only callers of checkBtnEnable. Until the user first types, the
     * button keeps whatever enabled state the layout gives it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        tvRegister.setOnClickListener { register() }
        pvName.setTextChangeListener(object : PasswordView.TextChangeListener {
            override fun onTextChanged(text: String) {
                checkBtnEnable()
            }
        })
        pvInput.setTextChangeListener(object : PasswordView.TextChangeListener {
            override fun onTextChanged(text: String) {
                checkBtnEnable()
            }
        })
    }
}
