/*
 * Password-reset screen base class that reads the account, verification code and new password from
 * the layout and checks that each is non-empty. It then builds a request map keyed by verify type
 * and passes it to the presenter. onActivityCreated fills the account and area code from the
 * arguments and wires the resend control. The resend callback asks the presenter for a
 * "forget_pwd" code, and showProgress and onSuccess are the View callbacks that drive the resend
 * control and close the screen. Subclasses supply the layout, the account string and the numeric
 * type.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.AreaCodeActivity
import com.zennorel.lemapay.ui.splash.contract.ForgetPasswordContract
import com.zennorel.lemapay.ui.splash.contract.impl.ForgetPasswordPresenterImpl
import com.zennorel.lemapay.view.PasswordView
import com.zennorel.lemapay.view.ResendView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

abstract class BaseForgetFragment : BaseMvpFragment<ForgetPasswordContract.View, ForgetPasswordContract.Presenter>() , ForgetPasswordContract.View, ResendView.ResendListener {
    override var mPresenter: ForgetPasswordContract.Presenter = ForgetPasswordPresenterImpl()


    fun setAccountHint(hint: Int) {
        etAccount.setHint(hint)
    }

    fun setVerifyHint(hint: Int) {
        etVerify.setHint(hint)
    }

    /**
     * Toast text for an empty account, used by both submit and onReSendView; subclasses override
     * it to tailor the message.
     */
    open val accountErrorStringId: Int = R.string.register_mail_hint

    /**
     * Checks the fields in order (account, code, password), toasts on the first empty one and
     * stops. Otherwise it adds the type-specific keys; type 1 with area "+855" sends
     * phone_area_code "855". A type other than 1, 2 or 3 sends only the three common keys.
     */
    fun submit(type: Int) {
        val userName = etAccount.text.toString()
        if (userName.isEmpty()) {
            ToastUtils.showLong(getStringResource(accountErrorStringId, requireActivity()))
            return
        }

        val verify = etVerify.text.toString()
        if (verify.isEmpty()) {
            ToastUtils.showLong(getStringResource(R.string.register_verify_hint2, requireActivity()))
            return
        }
        val password = etPassword.content
        if (password.isEmpty()) {
            ToastUtils.showLong(getStringResource(R.string.login_password_input_hint, requireActivity()))
            return
        }
        val body= mutableMapOf<String, String>()
        body["verify_type"] = "$type"
        body["ver_code"] = verify
        body["new_password"] = password
        when (type) {
            1 -> {
                body["phone_area_code"] = tvArea.text.toString().replace("+", "")
                body["phone"] = userName
            }
            2 -> {
                body["email"] = userName
            }
            3 -> {
                body["potato_area_code"] = tvArea.text.toString().replace("+", "")
                body["potato"] = userName
            }
        }

        mPresenter.submitResetForm(body)
    }

    /**
     * Resolved from the inflated view on first access; if the view does not exist yet, the null
     * cast to EditText throws.
     */
    protected val etAccount: EditText by lazy {
        view?.findViewById<View>(R.id.et_phone) as EditText
    }

    private val etPassword: PasswordView by lazy {
        view?.findViewById<View>(R.id.etPassword) as PasswordView
    }

    private fun initListener() {
        tvArea.setOnClickListener {
            AreaCodeActivity.start(requireActivity())
        }
    }

    protected val tvArea: TextView by lazy {
        view?.findViewById<View>(R.id.tv_spinner) as TextView
    }

    private val etVerify: EditText by lazy {
        view?.findViewById<View>(R.id.et_verify) as EditText
    }
    private val reSendView : ResendView by lazy {
        view?.findViewById<View>(R.id.reSendView) as ResendView
    }

    /**
     * Runs initListener, then applies the arguments and the editability, and only then registers
     * this fragment as the resend listener. An area_code of "" or "+" becomes "+855".
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
        arguments?.let {
            setAccount(it.getString("user_phone") ?: "")
            var pArea = it.getString("area_code")
            // 区号为空或只有"+"时默认 855
            if (pArea.isNullOrEmpty() || pArea == "+") {
                pArea = "855"
            }
            // A missing "can_edit" key keeps the current value, true by default.
            canEdit = it.getBoolean("can_edit", canEdit)
            setAreaCode("+$pArea")
        }
        // Applied even when there are no arguments, so the account field stays editable by
        // default.
        etAccount.isEnabled = canEdit
        reSendView.setListener(this)
    }

    fun setAccount(account: String) {
        etAccount.setTextWithCursor(account)
    }

    fun setAreaCode(areaCode : String) {
        tvArea.text = areaCode
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun getAccount(): String
    abstract fun getType(): Int

    /**
     * Returns false without calling the presenter when the account is empty. Otherwise it requests
     * a code with purpose "forget_pwd" and the subclass type as a string, for example "2" for
     * mail.
     */
    override fun onReSendView(): Boolean {
        if (etAccount.text.toString().isEmpty()) {
            ToastUtils.showLong(accountErrorStringId)
            return false
        }
        mPresenter.resetPassword(getAccount(), "forget_pwd", getType().toString())
        return true
    }

    /**
     * On true, starts the resend view and opens the keyboard on the code field; on false, resets
     * the resend view.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            reSendView.start()
            KeyboardUtils.showSoftInput(etVerify)
        } else {
            reSendView.reset()
        }
    }

    /**
     * Shows a success toast, then closes the host activity; the safe call skips finishing when the
     * fragment is already detached.
     */
    override fun onSuccess() {
        ToastUtils.showLong(R.string.success_modify)
        activity?.finish()
    }

    /**
     * Overwritten from the "can_edit" argument in onActivityCreated.
     */
    private var canEdit = true

    companion object
}
