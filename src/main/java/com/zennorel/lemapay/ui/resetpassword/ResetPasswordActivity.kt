/*
 * Lets the user name the account whose password is being reset and asks the presenter to check it.
 * The account can be a phone number with an area code, an email or lema value, or a friend code
 * from a scanned QR code. inputType picks which of three remembered texts (phone, lemaNumber,
 * potato) the single input field edits. The text watcher writes each keystroke into the matching
 * one, and updateStatus restores it when the mode toggles. The Next button and a scan result both
 * end in checkAccounts, and a successful check passes resetType and the returned model to
 * VerifyIdentityActivity. initView registers with the event bus and onDestroy unregisters it, so
 * scan events are only received between those two calls.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.isDigits
import com.zennorel.core.ext.isEmail
import com.zennorel.core.ext.isValidPassword
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ext.extractFriendCode
import com.zennorel.lemapay.ui.home.ScanCodeActivity
import com.zennorel.lemapay.ui.me.event.ResultEvent
import com.zennorel.lemapay.ui.resetpassword.contract.ResetPasswordContract
import com.zennorel.lemapay.ui.resetpassword.contract.impl.ResetPasswordImpl
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel
import com.zennorel.lemapay.ui.splash.AreaCodeActivity
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  description :  重置密码页面
 */
@LayoutRes(layout = R.layout.activity_reset_password)
@Presenter(className = ResetPasswordImpl::class)
class ResetPasswordActivity : BaseMvpActivity<ResetPasswordContract.View, ResetPasswordContract.Presenter>(), ResetPasswordContract.View, View.OnClickListener {

    private val mTvType: TextView by bind(R.id.tv_type)
    private val mEtInput: XEditText by bind(R.id.et_account)
    private val mIvCode: ImageView by bind(R.id.iv_code)
    private val mTvLoginType: TextView by bind(R.id.tv_login_type)
    private val mTvSpinner: TextView by bind(R.id.tv_spinner)
    private val mBtnNextStep: RoundedButton by bind(R.id.btn_next_step)

    /**
     * Read from the launch intent: 2 selects the login password title and any other value the pay
     * password title. It is passed on unchanged after the account check.
     */
    private var resetType = 1
    private var phone: String = ""
    private var lemaNumber: String = ""
    private var potato: String = ""
    /**
     * Input mode: 1 phone, 2 email or lema, 3 potato. Its number, as a string, is also the type
     * argument sent with the check.
     */
    private var inputType: Int = 1

    override fun sendPwdSuccess() {
    }

    fun initView() {
        EventBusCompat.registerSubscriber(this)
        // Defaults to 1 when the extra is absent, which selects the pay password title.
        resetType = intent.getIntExtra(RESET_TYPE, 1)
        title = (if (resetType == 2) R.string.reset_login_password else R.string.reset_pay_password).getStringResource(this)
    }

    fun initListener() {
        mIvCode.setOnClickListener(this)
        mTvSpinner.setOnClickListener(this)
        mTvLoginType.setOnClickListener(this)
        // Stores the raw text under the current mode, so switching modes later brings back what
        // was typed for each one.
        mEtInput.addOnTextChangedListener {
            when (inputType) {
                1 -> phone = it
                2 -> lemaNumber = it
                3 -> potato = it
            }
            // Input that is empty or only whitespace keeps Next disabled.
            mBtnNextStep.isEnabled = !TextUtils.isEmpty(mEtInput.text?.trim().toString())
        }
        mBtnNextStep.setOnClickListener {
            if (dataIsCorrect()) {
                // Mode 2 sends the trimmed text alone, while other modes prefix the area code
                // without its plus sign. For example, "+855" and " 12345678 " give "85512345678".
                val account = (if (inputType == 2) "" else mTvSpinner.text.toString().replace("+", "")) + mEtInput.text?.trim().toString()
                checkAccounts(account, inputType.toString())
            }
        }

    }

    /**
     * All parameters default to empty, so the scan path sends only accountUID while the button
     * path sends content and type.
     */
    private fun checkAccounts(content: String = "", type: String = "", accountUID: String = "") {
        mPresenter.getCheckAccounts(content, type, accountUID)
    }

    override fun getCheckAccountsSuccess(bean: CheckAccountModel) {
        VerifyIdentityActivity.start(context, resetType, bean)
    }

    /**
     * Mode 2 accepts text that passes either isValidPassword or isEmail, and every other mode
     * requires digits only. On failure it shows a short toast and returns false, so no check is
     * made.
     */
    private fun dataIsCorrect(): Boolean {
        val text = mEtInput.text?.trim().toString()
        when (inputType) {
            2 -> {
                if (text.isValidPassword() || text.isEmail()) {
                    return true
                } else {
                    ToastUtils.showShort(R.string.prompt_input_email_lema_error.getStringResource(this))
                    return false
                }
            }
            else -> {
                if (text.isDigits()) {
                    return true
                } else {
                    ToastUtils.showShort(R.string.prompt_input_phone_error.getStringResource(this))
                    return false
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 98 updates the area code, and an empty or bare
        // "+" value falls back to "+855".
        if (RESULT_OK == resultCode && requestCode == 98) {
            var areaCode = data?.getStringExtra("area_code") ?: ""
            if (areaCode.isNotEmpty() && areaCode != "+") {
                mTvSpinner.text = areaCode
            } else {
                mTvSpinner.text = "+855"
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.iv_code -> {
                ScanCodeActivity.launch(this, false, false, 2)
            }
            R.id.tv_spinner -> {
                // 跳转至筛选区号页面
                AreaCodeActivity.start(this)
            }
            R.id.tv_login_type -> {
                // Toggles between 1 and 2, and mode 3 also moves to 2.
                inputType = when (inputType) {
                    1 -> 2
                    2 -> 1
                    3 -> 2
                    else -> inputType
                }
                updateStatus(inputType)
            }
        }
    }


    /**
     * The parameter shadows the field of the same name, and the local phone below shadows the
     * phone field. For the chosen mode it restores the remembered text with the cursor at its end.
     * The area code picker is shown only for modes 1 and 3, and the keyboard type, hint and labels
     * change to match.
     */
    private fun updateStatus(inputType: Int) {
        // 如果登录方式为1(电话号码)或3(土豆号)
        if (inputType == 1 || inputType == 3) {
            val phone = if (inputType == 1) phone else potato
            mEtInput.setText(phone)
            mEtInput.setSelection(phone.length)
            mTvSpinner.show()
            mEtInput.inputType = InputType.TYPE_CLASS_PHONE
            mEtInput.hint = R.string.login_phone_input_hint.getStringResource(this)
        } else {
            mEtInput.setText(lemaNumber)
            mEtInput.setSelection(lemaNumber.length)
            mTvSpinner.setGone()
            mEtInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            mEtInput.hint = R.string.login_account_input_hint.getStringResource(this)
        }
        when (inputType) {
            1 -> {
                mTvType.text = R.string.device_phone_member.getStringResource(this)
                //当前为手机号，登录方式，改为lema
                mTvLoginType.text = R.string.use_email_lema.getStringResource(this)
            }
            2 -> {
                mTvType.text = R.string.login_account_title2.getStringResource(this)
                //当前为lema号，登录方式，改为手机号
                mTvLoginType.text = R.string.use_phone_number.getStringResource(this)
            }
            3 -> {
                mTvType.text = R.string.setting_potato.getStringResource(this)
                //当前为{potato}，登录方式，改为lema
                mTvLoginType.text = R.string.use_email_lema.getStringResource(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Runs on the main thread after a scan. A friend code found in the result is checked by UID
     * alone. Otherwise a dialog that can't be cancelled reports an invalid code and must be closed
     * with OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventScanResult(resultEvent: ResultEvent) {
        val friendCode = resultEvent.result.extractFriendCode()
        if (!TextUtils.isEmpty(friendCode)) {
            checkAccounts(accountUID = friendCode!!)
        } else {
            alertDialog {
                setTitle(R.string.qr_code_is_invalid)
                positiveButton(android.R.string.ok) {
                    dismiss()
                }
                setCancelable(false)
                show()
            }
        }
    }

    companion object {
        private const val RESET_TYPE: String = "reset_type"

        /**
         * Stores resetType under the RESET_TYPE key that initView reads back.
         */
        fun launch(context: Context, resetType: Int) {
            val intent = Intent(context, ResetPasswordActivity::class.java)
            intent.putExtra(RESET_TYPE, resetType)
            context.startActivity(intent)
        }
    }


}
