/*
 * Runs the login step where the user types a verification code sent to their account. newInstance
 * puts the account text and AccountExistsModel into the fragment arguments. onActivityCreated
 * wires the views, sets this fragment as the resend listener and clicks the resend view once.
 * onReSendView asks the presenter for a code, and onSend handles the result by starting the
 * countdown or resetting it. A separate link opens security-question verification when enough
 * questions exist.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.VerifyAnswerActivity
import com.zennorel.lemapay.ui.setting.model.SettingProblemModel
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.zennorel.lemapay.view.ResendView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_login_verification.*

@LayoutRes(layout = R.layout.fragment_login_verification)
class LoginVerificationFragment : BaseLoginFragment(), ResendView.ResendListener {

    companion object {
        fun newInstance(
            account: String,
            model: AccountExistsModel
        ): LoginVerificationFragment {
            // Fragment arguments are kept when the system recreates the fragment, so the inputs
            // are passed this way and not through the constructor.
            val fragment = LoginVerificationFragment()
            val args = Bundle()
            args.putString("input_account", account)
            args.putParcelable("account_exists_model", model)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindBackClick(tvBack, tvPsw)
        tvChange.setOnClickListener {
            popBackStackFragment(true)
        }
        tvAccount.text = accountExistsModel.loginAccountShow
        btnLogin.setOnClickListener {
            // The code field is trimmed before it is sent, so "1234 " is sent as "1234".
            mPresenter.login(
                accountExistsModel.login_type,
                accountExistsModel.loginAccount,
                editText.text.toString().trim(),
                "",
                true
            )
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The button is enabled as soon as any character is present. This check uses the
                // untrimmed text, so a single space enables it even though login would then send
                // an empty code.
                btnLogin.isEnabled = s != null && s.isNotEmpty()
            }
        })
        // Swallow clicks on the background
        rootLayout.setOnClickListener { }

        resendView.setListener(this)
        // The listener is set before performClick, so anything the click triggers already reaches
        // this fragment.
        resendView.performClick()
        tv_verification.setOnClickListener {
            val questions = accountExistsModel.questions
            // At least three questions are required and only the first three are used. A list of
            // two shows the toast, and a list of five ignores the last two.
            if (questions != null && questions.size >= 3) {
                val q1 = questions[0].id.toInt()
                val q2 = questions[1].id.toInt()
                val q3 = questions[2].id.toInt()
                val q1s = questions[0].content
                val q2s = questions[1].content
                val q3s = questions[2].content
                val model = SettingProblemModel(
                    q1,
                    q2,
                    q3,
                    q1s,
                    q2s,
                    q3s
                )
                // The cast requires the hosting context to be an Activity.
                VerifyAnswerActivity.startVerifyAnswer(context as Activity, model, model = accountExistsModel)
            } else {
                ToastUtils.showShort(getStringResource(R.string.not_set_psw_protection, context))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onReSendView(): Boolean {
        // With no network nothing is requested, yet the method still returns true below.
        activity?.runIfNetworkConnected {
            mPresenter.sendCode(
                accountExistsModel.loginAccount,
                "login",
                accountExistsModel.login_type.toString()
            )
        }
        return true
    }

    override fun onSend(success: Boolean) {
        // On success the countdown starts and the keyboard opens. On failure the reset lets the
        // user tap resend again.
        if (success) {
            resendView.start()
            KeyboardUtils.showSoftInput(editText)
        } else {
            resendView.reset()
        }
    }
}
