/*
 * Shows the phone-number step of password recovery: the user types a number, can pick an area
 * code, and presses Next. If an activity is attached, Next asks the presenter to check the
 * account, passing the value 2. A successful check comes back through checkAccountInvalidSuccess,
 * which moves on to the SMS step. The area code shown is read from
 * accountExistsModel.inputAreaCode, and onActivityResult updates it when the picker returns. Other
 * links switch to the email step, open the customer-service dialog or go back.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.fragment.CallServiceFragment
import com.zennorel.lemapay.ui.splash.AreaCodeActivity
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

@LayoutRes(R.layout.fragment_login_find_psw)
class LoginFindPswPhoneFragment : BaseLoginFragment() {
    companion object {
        /**
         * Puts the model in the arguments bundle under "account_exists_model", so the system can
         * hand it back when it re-creates the fragment.
         */
        fun newInstance(accountExistsModel: AccountExistsModel): LoginFindPswPhoneFragment {
            var fragment = LoginFindPswPhoneFragment()
            val args = Bundle()
            args.putParcelable("account_exists_model", accountExistsModel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs after checkAccountInvalid succeeds. It passes the inherited inputAccount, together with
     * the model the check returned, on to the SMS verification step.
     */
    override fun checkAccountInvalidSuccess(model: AccountExistsModel) {
        showForgetPswSmsFragment(inputAccount, model)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RoundedButton>(R.id.btnNext).setOnClickListener {
            // The account is read and trimmed when the button is clicked, so whatever the field
            // holds at that moment is what gets checked.
            val account = requireView().findViewById<XEditText>(R.id.editText).trimmedString
            // A detached fragment has no activity to run the connectivity check on, so the click
            // does nothing.
            val activity = activity ?: return@setOnClickListener
            activity.runIfNetworkConnected {
                mPresenter.checkAccountInvalid(account, 2)
            }
        }

        requireView().findViewById<XEditText>(R.id.editText)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Next is enabled only while the field holds at least one character. A null or
                    // empty Editable disables it, so the button cannot be pressed with an empty
                    // field.
                    requireView().findViewById<RoundedButton>(R.id.btnNext).isEnabled =
                        !(s == null || s.isEmpty())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

        requireView().findViewById<ImageView>(R.id.tvBack).setOnClickListener {
            popBackStackFragment()
        }

        requireView().findViewById<TextView>(R.id.tvEmail).setOnClickListener {
            showPhoneConfirmFragment(accountExistsModel)
        }

        requireView().findViewById<TextView>(R.id.tv_service).setOnClickListener {
            CallServiceFragment().show(childFragmentManager, "service")
        }

        // The model stores the area code without a leading plus, and the plus is added when it is
        // displayed. For example, an empty inputAreaCode falls back to 855 and shows "+855".
        val code =
            if (accountExistsModel.inputAreaCode.isNotEmpty()) accountExistsModel.inputAreaCode else "855"
        val tvArea = requireView().findViewById<TextView>(R.id.tvArea)
        tvArea.text = "+$code"
        // The saved account is pre-filled only when the model reports a phone login.
        // setTextWithCursor places the cursor in the filled text.
        if (accountExistsModel.isPhoneLoginType()) {
            val editView = requireView().findViewById<XEditText>(R.id.editText)
            editView.setTextWithCursor(accountExistsModel.account)
        }
        requireView().findViewById<TextView>(R.id.tvArea).setOnClickListener {
            AreaCodeActivity.start(this@LoginFindPswPhoneFragment)
        }
        delayFunc {
            KeyboardUtils.showSoftInput(requireView().findViewById<XEditText>(R.id.editText))
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for request code 98 is handled. Any other result leaves the area
        // code as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 98) {
            var code = data?.getStringExtra("area_code")
            LogUtils.d("jsmith", "code=$code")
            data?.let {
                // A missing or empty extra is ignored. Otherwise the model keeps the code with
                // every '+' removed, and the label shows it exactly as returned. For example,
                // "+855" is stored as "855" and displayed as "+855", which matches the "+$code"
                // form built in onActivityCreated.
                if (code?.isNotEmpty() == true) {
                    accountExistsModel.inputAreaCode = code.replace("+", "")
                    requireView().findViewById<TextView>(R.id.tvArea).text = code
                }
            }
        }
    }

    /**
     * First pops everything above the LoginForgetPswSMSFragment entry; flag 0 keeps that entry
     * itself. Then it adds the email step over flContent, recorded under its class name. With no
     * activity the transaction is null, and each it?. call does nothing.
     */
    private fun showPhoneConfirmFragment(accountExistsModel: AccountExistsModel) {
        activity?.supportFragmentManager?.beginTransaction().let {
            activity?.supportFragmentManager?.popBackStack(
                LoginForgetPswSMSFragment::class.java.simpleName,
                0
            )
            it?.add(
                R.id.flContent,
                LoginFindPswEmailFragment.newInstance(accountExistsModel)
            )
            it?.addToBackStack(LoginFindPswEmailFragment::class.java.simpleName)
            it?.commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
