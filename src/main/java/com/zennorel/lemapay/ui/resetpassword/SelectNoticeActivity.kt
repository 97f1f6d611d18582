/*
 * Lets the user choose a channel (phone, potato or email) to receive a password-reset notice,
 * prefilled from the CheckAccountModel passed to start. onCreate wires the listeners before
 * initData checks a radio button, so the RadioGroup listener runs during prefill: it loads that
 * channel's draft text and switches the input mode. The phone, email and potato fields keep one
 * draft per channel. The text watcher updates them and the radio listener restores them. Continue
 * validates the input and then forwards the account type, account number, remark and model to
 * ConfirmResetInfoActivity, while onActivityResult receives the area code from AreaCodeActivity.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.isDigits
import com.zennorel.core.ext.isEmail
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.resetpassword.contract.ResetPasswordContract
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel
import com.zennorel.lemapay.ui.splash.AreaCodeActivity
import com.blankj.utilcode.util.ToastUtils

/**
 * 选择要发送的通知方式
 */
@LayoutRes(layout = R.layout.activity_select_notice_type)
class SelectNoticeActivity : BaseUnMvpActivity(), ResetPasswordContract.View {

    /**
     * 1 selects the reset_notice_prompt text and any other value selects the login variant; the
     * value is also passed on unchanged to ConfirmResetInfoActivity.
     */
    private var updateType = 1
    private var accountInfo: CheckAccountModel? = null
    /**
     * Per-channel drafts, so switching radio buttons brings back what was last typed for that
     * channel instead of clearing the field.
     */
    private var phone: String = ""
    private var email: String = ""
    private var potato: String = ""

    companion object {
        /**
         * The extra keys here must match the ones initData reads back.
         */
        fun start(context: Context, updateType: Int, bean: CheckAccountModel) {
            val intent = Intent(context, SelectNoticeActivity::class.java)
            intent.putExtra("update_type", updateType)
            intent.putExtra("account_info", bean)
            context.startActivity(intent)
        }
    }

    private val mRg by bind<RadioGroup>(R.id.rb_group)
    private val mCbPhone by bind<RadioButton>(R.id.cb_phone)
    private val mCbEmail by bind<RadioButton>(R.id.cb_email)
    private val mCbPotato by bind<RadioButton>(R.id.cb_potato)
    private val mTvPrompt by bind<TextView>(R.id.tv_prompt)
    private val mTvNumber by bind<TextView>(R.id.tv_number)
    private val mTvSpinner by bind<TextView>(R.id.tv_spinner)
    private val mEtAccount by bind<XEditText>(R.id.et_account)
    private val mEtRemark by bind<EditText>(R.id.et_remark)
    private val mBtnContinue by bind<RoundedButton>(R.id.btn_continue)

    override fun getCheckAccountsSuccess(bean: CheckAccountModel) {

    }

    override fun sendPwdSuccess() {

    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // Falls back to 1 when the extra is missing.
        updateType = intent.getIntExtra("update_type", 1)
        accountInfo = intent.getParcelableExtra("account_info")
        mTvPrompt.setText(
            getStringResource(
                if (updateType == 1) R.string.reset_notice_prompt else R.string.reset_notice_prompt_login,
                this
            )
        )

        // When no model arrived, no radio button is checked and nothing is prefilled; Continue
        // then does nothing because its handler also requires accountInfo.
        accountInfo?.let {
            phone = if (!TextUtils.isEmpty(it.phone)) it.phone else ""
            potato = if (!TextUtils.isEmpty(it.potato)) it.potato else ""
            email = if (!TextUtils.isEmpty(it.email)) it.email else ""

            // Picks the first non-empty channel in the order phone, potato, email. For example, a
            // model with only potato and email set checks cb_potato.
            if (!TextUtils.isEmpty(it.phone)) {
                mCbPhone.isChecked = true
                // Stored with a leading "+" for display; the Continue handler strips it again
                // before building the account number.
                mTvSpinner.text = "+${it.phone_area_code}"
                mEtAccount.setText(phone)
                mEtAccount.setSelection(phone.length)

            } else if (!TextUtils.isEmpty(it.potato)) {
                mCbPotato.isChecked = true
                mTvSpinner.text = "+${it.potato_area_code}"
                mEtAccount.setText(potato)
                mEtAccount.setSelection(potato.length)
            } else if (!TextUtils.isEmpty(it.email)) {
                mCbEmail.isChecked = true
                mEtAccount.setText(email)
                mEtAccount.setSelection(email.length)
            }
        }
    }

    /**
     * Prepends "*" to the label and colours that asterisk through highlightKeyword.
     */
    private fun highlightAsterisk(text: String) =
        "*$text".highlightKeyword("*", R.color.color_f05521.getColor())

    private fun initListener() {
        mRg.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.cb_phone -> {
                    mEtAccount.setText(phone)
                    mEtAccount.setSelection(phone.length)
                    switchToPhoneInput()
                }
                R.id.cb_potato -> {
                    mEtAccount.setText(potato)
                    mEtAccount.setSelection(potato.length)
                    switchToPhoneInput()
                }
                R.id.cb_email -> {
                    mEtAccount.setText(email)
                    mEtAccount.setSelection(email.length)
                    switchToEmailInput()
                }
            }
        }

        mBtnContinue.setOnClickListener {
            accountInfo?.let {
                if (validateInput()) {
                    val accountType = getAccountType()
                    // For example, a spinner showing "+855" with input "12345678" on the phone
                    // channel gives accountNo "85512345678", while email (type 2) sends only the
                    // trimmed address.
                    val areaCode = mTvSpinner.text.toString().replace("+", "")
                    val accountNo =
                        (if (accountType == 1 || accountType == 3) areaCode else "") +
                                mEtAccount.text?.trim().toString()
                    val remark = mEtRemark.text.toString().trim()

                    ConfirmResetInfoActivity.start(this,updateType,accountType,accountNo,remark,it)
                }
            }
        }

        mTvSpinner.setOnClickListener {
            AreaCodeActivity.start(this)
        }

        // Routes each edit to the draft of whichever channel is checked; the else branch covers
        // potato and also the state where nothing is checked.
        mEtAccount.addOnTextChangedListener { s ->
            when {
                mCbPhone.isChecked -> {
                    phone = s
                }
                mCbEmail.isChecked -> {
                    email = s
                }
                else -> {
                    potato = s
                }
            }
        }
    }

    private fun initView() {
        setStatusColor(R.color.color_f3f4f7)
        // Shows the phone label at start-up, before any channel is chosen.
        mTvNumber.text = highlightAsterisk(getStringResource(R.string.reset_notice_phone, this))
    }

    /**
     * Shows a toast and returns false on the first failure. Empty input is checked first, then
     * types 1 and 3 must pass isDigits and type 2 must pass isEmail.
     */
    private fun validateInput(): Boolean {
        val accountStr = mEtAccount.text.toString()
        val accountType = getAccountType()

        if (TextUtils.isEmpty(accountStr)) {
            // Only the email channel gets the email prompt; phone and potato share the phone
            // prompt.
            val promptResId =
                if (accountType == 2) R.string.prompt_input_email else R.string.prompt_input_phone
            ToastUtils.showShort(getStringResource(promptResId, this))
            return false
        }

        if (accountType != 2) {
            if (!accountStr.isDigits()) {
                ToastUtils.showShort(getStringResource(R.string.prompt_input_phone_error, this))
                return false
            }
        } else {
            if (!accountStr.isEmail()) {
                ToastUtils.showShort(getStringResource(R.string.prompt_input_email_error, this))
                return false
            }
        }
        return true
    }

    /**
     * Codes 1, 2 and 3 mean phone, email and potato; with nothing checked it falls back to 1,
     * which validation treats as a phone number.
     */
    private fun getAccountType(): Int {
        return when {
            mCbPhone.isChecked -> 1
            mCbEmail.isChecked -> 2
            mCbPotato.isChecked -> 3
            else -> 1
        }
    }

    private fun switchToPhoneInput() {
        mTvSpinner.show()
        mTvNumber.text = highlightAsterisk(getStringResource(R.string.reset_notice_phone, this))
        // Phone and potato share this numeric layout and keep the area-code spinner visible.
        mEtAccount.inputType = InputType.TYPE_CLASS_PHONE
        mEtAccount.hint = getStringResource(R.string.login_phone_input_hint, this)
    }

    private fun switchToEmailInput() {
        // Email addresses carry no area code, so the spinner is hidden and its text is not added
        // to the account number for type 2.
        mTvSpinner.setGone()
        mTvNumber.text = highlightAsterisk(getStringResource(R.string.reset_notice_email, this))
        mEtAccount.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        mEtAccount.hint = getStringResource(R.string.register_mail_hint, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code 98 changes the spinner. An empty value or a bare "+"
        // is replaced by "+855".
        if (RESULT_OK == resultCode && requestCode == 98) {
            val areaCode = data?.getStringExtra("area_code") ?: ""
            if (areaCode.isNotEmpty() && areaCode != "+") {
                mTvSpinner.text = areaCode
            } else {
                mTvSpinner.text = "+855"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: views and listeners must be ready before initData checks a radio
        // button, so that the prefill passes through the checked-change handler.
        initView()
        initListener()
        initData()
    }
}
