/*
 * Password login screen for an account already identified earlier in the flow. It shows the
 * account, and its login button is enabled only while the password field has text. Pressing it
 * sends the login type, account and trimmed password to the presenter once the network check
 * passes. The verification-code and forgot-password links either open the next fragment directly
 * or first ask the presenter to switch login mode, depending on login_type. The presenter's answer
 * comes back through checkAccountBindSuccess, which shows a dialog and may route to the same two
 * fragments.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.model.AccountBindModel
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_login_psw.*

@LayoutRes(layout = R.layout.fragment_login_psw)
class LoginPswFragment : BaseLoginFragment() {

    private fun initListener() {
        tvBack.setOnClickListener {
            popBackStackFragment()
        }

        // The call is wrapped in runIfNetworkConnected, so nothing is sent unless the network
        // check passes; the password is trimmed before sending.
        btnLogin.setOnClickListener {
            activity?.runIfNetworkConnected {
                mPresenter.login(
                    accountExistsModel.login_type,
                    accountExistsModel.loginAccount,
                    editText.trimmedString
                )
            }
        }

        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Enabling tests the raw text, so input of only spaces enables the button even
                // though the trimmed value sent would be empty.
                btnLogin.isEnabled = !(s == null || s.isEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        tvVerificationLogin.setOnClickListener {
            // For login_type 1 or 2 the verification fragment opens at once; any other value first
            // goes to the presenter with false, and its reply arrives in checkAccountBindSuccess.
            if (accountExistsModel.login_type == 1 || accountExistsModel.login_type == 2) {
                showVerificationFragment(inputAccount, accountExistsModel)
            } else {
                activity?.runIfNetworkConnected {
                    mPresenter.switchLoginMode(inputAccount, false)
                }
            }
        }

        tvForgetPsw.setOnClickListener {

            // Same split as the verification link, but passes true, which the reply carries back
            // as isForgetPsw.
            if (accountExistsModel.login_type == 1 || accountExistsModel.login_type == 2) {
                showForgetPswSmsFragment(inputAccount, accountExistsModel)
            } else {
                activity?.runIfNetworkConnected {
                    mPresenter.switchLoginMode(inputAccount, true)
                }
            }
        }

        tvChange.setOnClickListener {
            popBackStackFragment(true)
        }
    }

    private fun initView() {

        // For phone-type accounts, a "+" and the first area_code entry are put before the account,
        // separated by a space; other types show the account as stored.
        val account = if(accountExistsModel.isPhoneLoginType()) {
            "+${accountExistsModel.area_code[0]} ${accountExistsModel.account}"
        } else {
            accountExistsModel.account
        }

        tvAccount.text = account

        delayFunc {
            KeyboardUtils.showSoftInput(editText)
        }
    }

    // Handles the presenter's reply to switchLoginMode. For a bound account, confirming copies the
    // bind data into accountExistsModel and saves inputAccount as tempLemaCode before routing by
    // isForgetPsw. Cancelling does nothing. An unbound account only gets an informational dialog.
    override fun checkAccountBindSuccess(model: AccountBindModel) {
        if(model.isBind) {
            alertDialog {
                setTitle(model.msg)
                negativeButton {

                }
                positiveButton(R.string.login_send_code) {
                    accountExistsModel.setBindAccount(model)
                    accountExistsModel.tempLemaCode = inputAccount
                    if(model.isForgetPsw) {
                        showForgetPswSmsFragment(inputAccount, accountExistsModel)
                    } else {
                        showVerificationFragment(inputAccount, accountExistsModel)
                    }
                }
                show()
            }
        } else {
            alertDialog {
                setTitle(model.msg)
                positiveButton(R.string.i_know) { }
                show()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * Puts both values into the arguments Bundle before the fragment is attached, under the
         * keys "input_account" and "account_exists_model".
         */
        fun newInstance(inputAccount: String, accountExistsModel: AccountExistsModel): LoginPswFragment {
            return LoginPswFragment().apply {
                val bundle = Bundle()
                bundle.putString("input_account", inputAccount)
                bundle.putParcelable("account_exists_model", accountExistsModel)
                arguments = bundle
            }
        }
    }
}
