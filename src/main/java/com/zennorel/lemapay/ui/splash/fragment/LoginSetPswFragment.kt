/*
 * Password-setting screen in the login flow. It checks the trimmed entry with
 * WebUtils.isPasswordRegex, and if the entry passes and the network is available, it hands the
 * entry and accountExistsModel to the presenter's checkAccountExists. The is_activity argument
 * written by newInstance decides whether back finishes the host Activity or goes through
 * bindBackClick.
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
import com.zennorel.lemapay.common.WebUtils
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_login_set_psw.*

@LayoutRes(layout = R.layout.fragment_login_set_psw)
class LoginSetPswFragment : BaseLoginFragment() {

    // This is false when the arguments are missing or lack the key, so the fragment-style back
    // handling is the default.
    private val isActivity by lazy{ arguments?.getBoolean("is_activity", false)?:false }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (isActivity) {
            tvBack.setOnClickListener {
                (context as Activity).finish()
            }
        } else {
            bindBackClick(tvBack)
        }
        btnLogin.setOnClickListener {
            val password = editText.trimmedString

            // A password that fails the pattern shows a hint toast and returns before any network
            // check or presenter call.
            if(!WebUtils.isPasswordRegex(password)) {
                ToastUtils.showShort(R.string.password_input_new_hint.getStringResource(requireActivity()))
                return@setOnClickListener
            }
            activity?.runIfNetworkConnected {
                mPresenter.checkAccountExists(password, accountExistsModel)
            }
        }

        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled only for non-empty text; the pattern check above still
                // runs on the trimmed value when it is pressed.
                btnLogin.isEnabled = !(s == null || s.isEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Consume clicks on the background
        rootLayout.setOnClickListener {  }

        // The soft keyboard is opened on the field after delayFunc runs, not directly during
        // onActivityCreated.
        delayFunc {
            KeyboardUtils.showSoftInput(editText)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * isActivity defaults to false, so callers that omit it get the bindBackClick back
         * behaviour.
         */
        fun newInstance(inputAccount: String, accountExistsModel: AccountExistsModel, isActivity: Boolean = false): LoginSetPswFragment {
            return LoginSetPswFragment().apply {
                val bundle = Bundle()
                bundle.putString("input_account", inputAccount)
                bundle.putBoolean("is_activity", isActivity)
                bundle.putParcelable("account_exists_model", accountExistsModel)
                arguments = bundle
            }
        }
    }
}
