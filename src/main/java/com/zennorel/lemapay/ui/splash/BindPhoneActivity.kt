/*
 * Lets a user who arrived from a third-party login link a phone number to that identity. The
 * companion start helper packs the third-party data and an optional country code and phone into
 * the intent, and onCreate restores them into fields. The user picks an area code, requests an SMS
 * code through the ResendView callbacks and submits. The phone, area code and code then go to the
 * presenter's bindPhone together with the stored identity. Presenter callbacks drive what happens
 * next: loginSuccess navigates, onUserConfirm offers a direct login, and waitAuthorization opens
 * device authorization. Many callbacks have empty bodies here.
 */
package com.zennorel.lemapay.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.error.DeviceLoginModel
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.toEditable
import com.zennorel.core.util.CountryCodeUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.FirstChangePasswordActivity
import com.zennorel.lemapay.ui.setting.device.DeviceAuthActivity
import com.zennorel.lemapay.ui.splash.contract.LoginContract
import com.zennorel.lemapay.ui.splash.contract.impl.LoginPresenterImpl
import com.zennorel.lemapay.ui.splash.model.AccountBindModel
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel
import com.zennorel.lemapay.view.ResendView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

@LayoutRes(layout = R.layout.activity_bind_phone)
@Presenter(className = LoginPresenterImpl::class)
class BindPhoneActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View, View.OnClickListener, ResendView.ResendListener {

    /**
     * 区号
     */
    private val mTvAreaCode by lazy { findViewById<TextView>(R.id.tv_spinner) }
    private val mEtPhone by lazy { findViewById<XEditText>(R.id.et_account) }
    private val mEtCode by lazy { findViewById<EditText>(R.id.et_code) }
    private val mBtnLogin by lazy { findViewById<RoundedButton>(R.id.btn_sign_in) }
    private val mRvSendView by lazy { findViewById<ResendView>(R.id.resend_view) }

    /**
     * These five identity fields start empty and are filled by initData from the intent extras.
     * They are only read when bindPhone sends the request.
     */
    private var thirTtype = ""
    private var code = ""
    private var headUrl = ""
    private var nickname = ""
    private var openId = ""

    /**
     * 三方登录，绑定手机号
     */
    override fun onBindPhone(third_type: String, code: String, headimgurl: String?,
                             nickname: String?, open_id: String?, countryCode: String, phone: String) {
    }

    fun thirdToken2Register(accessToken: String) {
    }

    fun gotoGuide() {
    }

    override fun onIKnowTip(tip: String) {
    }

    /**
     * The presenter hands over the role model, and this screen only shows the confirmation dialog
     * for it.
     */
    override fun onUserConfirm(model: PackingRegRoleModel) {
        showLoginDialog(model)
    }

    /**
     * 确认后使用首个群组标签直接登录
     */
    private fun showLoginDialog(model: PackingRegRoleModel) {
        alertDialog {

            setTitle(model.thirdly_msg)
            negativeButton(R.string.string_no)
            positiveButton(R.string.bind_direct_login) {
                var labelUid = ""
                // If the role list is empty, the positive button just closes the dialog without
                // sending anything. If there are no group labels, labelUid stays empty but the
                // check request is still sent.
                if (model.toRoleModelList().isNotEmpty()) {
                    if (model.group_labels != null && model.group_labels.isNotEmpty()) {
                        labelUid = model.group_labels.first().uid
                    }
                    runIfNetworkConnected {
                        mPresenter.checkPhoneAccount(labelUid,
                                model.uid, model.token)
                    }
                }
            }
            show()
        }
    }

    /**
     * Strips "+" from the shown area code, so "+86" is sent as "86". The phone is trimmed, but the
     * verification code is passed exactly as typed.
     */
    private fun bindPhone() {
        //绑定手机号
        mPresenter.bindPhone(mTvAreaCode.text.toString().replace("+", ""), mEtPhone.text.toString().trim(), mEtCode.text.toString(), "1", code, "4", thirTtype, openId, headUrl, nickname)
    }

    override fun onVerifyCode() {

    }

    override fun loginSuccess(account: Account) {
        // On a first login this screen stays on the stack under the password-change screen. Only
        // the else branch finishes it.
        if (account.isFirstLogin) {
            //提示首次登录修改密码
            FirstChangePasswordActivity.start(this, account.userName, account.token, account.userId)
        } else {
            MainActivity.launch(this)
            finish()
            // Also closes LoginActivityV2 if it is on the activity stack, so Back from the main
            // screen does not return to the login flow.
            ActivityStack.newInstance().finishActivity(LoginActivityV2::class.java)
        }

    }

    fun onTokenLoginSuccess(account: Account) {

    }

    fun gotoLogin() {
    }

    /**
     * 账号没有设置密码，提示。
     */
    fun noSetPassword(tip: String) {
        // A single acknowledge button with an empty action, so the dialog only informs and never
        // changes state.
        alertDialog {
            setTitle(tip)
            positiveButton(R.string.i_know) { }
            show()
        }
    }

    override fun noBindContact(tip: String) {
    }

    fun autoLoginFail() {

    }

    override fun checkAccountInvalidSuccess(model: AccountExistsModel) {

    }

    override fun checkAccountBindSuccess(model: AccountBindModel) {

    }

    override fun checkAccountNoInvalid(tip: String) {
    }

    override fun onErrorPassword(overCount: Boolean, msg: String) {

    }

    /**
     * 手机号和验证码都不为空时才可点击
     */
    private fun changeLoginEnable() {
        // Trimming makes whitespace-only input count as empty. For example, a phone field holding
        // "  " keeps the button disabled.
        val phone = !TextUtils.isEmpty(mEtPhone.text?.trim())
        val code = !TextUtils.isEmpty(mEtCode.text?.trim())
        mBtnLogin.isEnabled = phone && code
    }

    /**
     * Returning false stops the resend view from starting its countdown when no phone number is
     * entered.
     */
    override fun onReSendView(): Boolean {
        val phone = mEtPhone.text?.trim().toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.register_phone_hint.getStringResource(this))
            return false
        }
        // The area code and phone are joined without a separator. For example, "+86" and "123"
        // become "86123".
        mPresenter.sendCode(mTvAreaCode.text.toString().replace("+", "") + phone, "reg", "1")
        return true
    }

    /**
     * true means the code was sent: the countdown starts, focus moves to the code field, and the
     * view ignores taps until reset. false restores it for another attempt.
     */
    override fun onSend(flag: Boolean) {
        if (flag) {
            mRvSendView.start()
            KeyboardUtils.showSoftInput(mEtCode)
            mRvSendView.isClickable = false
        } else {
            mRvSendView.reset()
            mRvSendView.isClickable = true

        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_spinner -> AreaCodeActivity.start(this@BindPhoneActivity)
            R.id.btn_sign_in -> bindPhone()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and request codes other than 98 leave the
        // area code unchanged.
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                98 -> {
                    val areaCode = data?.getStringExtra("area_code") ?: ""
                    // The returned area code is shown as given, without a "+" prefix. bindPhone
                    // and onReSendView strip "+" anyway, so both forms send the same digits.
                    mTvAreaCode.text = areaCode
                }
            }
        }
    }

    override fun deviceAuthorization(model: DeviceLoginModel) {

    }

    override fun waitAuthorization(model: DeviceLoginModel) {
        // Opens the device authorization screen with the model from the presenter. This screen is
        // not finished.
        DeviceAuthActivity.start(this@BindPhoneActivity, model)
    }

    private fun initData() {
        thirTtype = intent.getStringExtra(THIRD_TYPE)
        code = intent.getStringExtra(LOGIN_CODE)
        // The avatar, nickname and open id may be put as null by start, so they fall back to an
        // empty string here.
        headUrl = intent.getStringExtra(HEAD_URL) ?: ""
        nickname = intent.getStringExtra(NICKNAME) ?: ""
        openId = intent.getStringExtra(OPEN_ID) ?: ""
    }

    private fun initListener() {
        mTvAreaCode.setOnClickListener(this)
        mBtnLogin.setOnClickListener(this)
        mRvSendView.setListener(this)
        mEtPhone.addOnTextChangedListener {
            changeLoginEnable()
        }
        mEtCode.addOnTextChangedListener {
            changeLoginEnable()
        }
    }

    /**
     * The button state is set before any text is prefilled, and listeners are not attached yet, so
     * a prefilled phone does not re-run changeLoginEnable.
     */
    private fun initView() {
        changeLoginEnable()
        //获取国家码
        val countryCode = CountryCodeUtil.getCountryCode(this)
        // Area code precedence is the intent extra first, then the saved "area_code" preference,
        // then the device country code.
        if (intent.hasExtra(COUNTRY_CODE)) {
            mTvAreaCode.text = "+${intent.getStringExtra(COUNTRY_CODE)}"

        } else {
            val areaCode = SPUtils.getInstance().getString("area_code", countryCode)
            // Removing "+" before adding one back means a stored "86" and a stored "+86" both
            // display as "+86".
            mTvAreaCode.text = "+" + areaCode.replace("+", "")

        }
        if (intent.hasExtra(PHONE)) {
            val phone = intent.getStringExtra(PHONE)
            mEtPhone.text = phone.toEditable()
        }
    }

    /**
     * initData runs last. That is fine because the identity fields are only read when the user
     * submits.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    companion object {
        private const val THIRD_TYPE = "third_type"
        private const val LOGIN_CODE = "login_code"
        private const val HEAD_URL = "head_url"
        private const val NICKNAME = "nickname"
        private const val OPEN_ID = "open_id"
        private const val COUNTRY_CODE = "country_code"
        private const val PHONE = "phone"


        fun start(context: Context, third_type: String, code: String, headUrl: String?, nickname: String?, openId: String?, countryCode: String, phone: String) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            intent.putExtra(THIRD_TYPE, third_type)
            intent.putExtra(LOGIN_CODE, code)
            intent.putExtra(HEAD_URL, headUrl)
            intent.putExtra(NICKNAME, nickname)
            intent.putExtra(OPEN_ID, openId)
            // Empty country codes and phones are left out, so the hasExtra checks in initView fall
            // back to the stored or device area code and an empty phone field.
            if (countryCode.isNotEmpty()) {
                intent.putExtra(COUNTRY_CODE, countryCode)
            }
            if (phone.isNotEmpty()) {
                intent.putExtra(PHONE, phone)
            }
            context.startActivity(intent)
        }
    }
}
