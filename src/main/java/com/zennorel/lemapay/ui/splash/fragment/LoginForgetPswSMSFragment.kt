/*
 * Runs the SMS-code step of password recovery for the account held in accountExistsModel. On entry
 * it registers itself as the ResendView listener and clicks that view once; onReSendView requests
 * a "forget_pwd" code, and onSend then starts or resets the view. The button sends the typed code
 * to verifyCode, and a successful check arrives in onVerifyCode, which saves the code in the model
 * and adds the set-password step. Other links lead to answering security questions, choosing
 * another recovery way, or calling customer service.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.fragment.CallServiceFragment
import com.zennorel.lemapay.ui.setting.VerifyAnswerActivity
import com.zennorel.lemapay.ui.setting.model.SettingProblemModel
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.zennorel.lemapay.view.ResendView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

@LayoutRes(R.layout.fragment_login_verification_psw)
open class LoginForgetPswSMSFragment : BaseLoginFragment(), ResendView.ResendListener {

    companion object {
        /**
         * The typed account and the model go into the arguments bundle under "input_account" and
         * "account_exists_model".
         */
        fun newInstance(
            inputAccount: String,
            accountExistsModel: AccountExistsModel
        ): LoginForgetPswSMSFragment {
            var fragment = LoginForgetPswSMSFragment()
            val args = Bundle()
            args.putString("input_account", inputAccount)
            args.putParcelable("account_exists_model", accountExistsModel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindBackClick(requireView().findViewById(R.id.tvBack))
        requireView().findViewById<TextView>(R.id.tvAccount).text =
            accountExistsModel.loginAccountShow

        requireView().findViewById<RoundedButton>(R.id.btnLogin).setOnClickListener {
            val code = requireView().findViewById<XEditText>(R.id.editText).trimmedString
            // The code is checked against accountExistsModel.loginAccount, not the typed
            // inputAccount. It uses the same "forget_pwd" purpose as the code that was sent.
            mPresenter.verifyCode(code, accountExistsModel.loginAccount, "forget_pwd")
        }
        requireView().findViewById<XEditText>(R.id.editText)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The verify button is enabled only while the code field is non-empty.
                    requireView().findViewById<RoundedButton>(R.id.btnLogin).isEnabled =
                        !(s == null || s.isEmpty())
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

        // The empty listener makes the root layout clickable, so it takes taps itself. This
        // matters because steps are added over each other in flContent, and taps would otherwise
        // reach the step underneath.
        requireView().findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener {}
        requireView().findViewById<TextView>(R.id.tv_service).setOnClickListener {
            CallServiceFragment().show(childFragmentManager, "service")
        }
        requireView().findViewById<TextView>(R.id.tvChange).setOnClickListener {
            showFindPswFragment(accountExistsModel)
        }
        // 重新获取验证码
        requireView().findViewById<ResendView>(R.id.resendView).setListener(this)
        // Clicks the ResendView once on entry, the same action a user tap makes, so a code is
        // requested without waiting for the user.
        requireView().findViewById<ResendView>(R.id.resendView).performClick()

        // 验证密保问题
        requireView().findViewById<TextView>(R.id.tv_verification).setOnClickListener {
            // At least three questions are required; with none or fewer, a toast reports that
            // protection is not set. Only the first three are used, and their ids are converted
            // with toInt; any further questions are ignored.
            val questions = accountExistsModel.questions
            if (questions == null || questions.size < 3) {
                ToastUtils.showShort(getStringResource(R.string.not_set_psw_protection, context))
                return@setOnClickListener
            }
            val model = SettingProblemModel(
                questions[0].id.toInt(),
                questions[1].id.toInt(),
                questions[2].id.toInt(),
                questions[0].content,
                questions[1].content,
                questions[2].content
            )
            // context is cast to Activity, so the fragment must be attached to an Activity host
            // when this runs.
            VerifyAnswerActivity.startVerifyAnswer(context as Activity, model, model = accountExistsModel)
        }
        delayFunc {
            KeyboardUtils.showSoftInput(requireView().findViewById<XEditText>(R.id.editText))
        }
    }

    /**
     * The request goes out only when an activity is attached, and only through
     * runIfNetworkConnected. login_type is sent as its string form, and the method returns true in
     * every case.
     */
    override fun onReSendView(): Boolean {
        val activity = activity
        if (activity != null) {
            activity.runIfNetworkConnected {
                mPresenter.sendCode(
                    accountExistsModel.loginAccount,
                    "forget_pwd",
                    accountExistsModel.login_type.toString()
                )
            }
        }
        return true
    }

    /**
     * On success the ResendView is started and the keyboard reopens on the code field; on failure
     * the ResendView is reset.
     */
    override fun onSend(success: Boolean) {
        if (success) {
            requireView().findViewById<ResendView>(R.id.resendView).start()
            KeyboardUtils.showSoftInput(requireView().findViewById<XEditText>(R.id.editText))
        } else {
            requireView().findViewById<ResendView>(R.id.resendView).reset()
        }
    }

    override fun onVerifyCode() {
        // Saves the verified code in the shared model. The set-password step receives this same
        // model instance, so the code is available there.
        accountExistsModel.tempSMSCode =
            requireView().findViewById<XEditText>(R.id.editText).trimmedString
        // Adds the next step on top instead of replacing this one, so Back returns here. A null
        // activity gives a null transaction, and nothing is added.
        activity?.supportFragmentManager?.beginTransaction().let {
            it?.add(
                R.id.flContent,
                LoginSetPswFragment.newInstance(inputAccount, accountExistsModel)
            )
            it?.addToBackStack(LoginSetPswFragment::class.java.simpleName)
            it?.commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
