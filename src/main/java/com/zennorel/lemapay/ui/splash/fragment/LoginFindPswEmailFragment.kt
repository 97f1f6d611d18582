/*
 * Lets the user enter an email account to recover a password. Next sends the input to the
 * presenter's account check with type 2, and a successful check moves on through
 * showForgetPswSmsFragment with the typed account and the returned model. Next is enabled only
 * while the field has text. The phone link swaps in the phone-based recovery screen, and the
 * service link opens a call-service dialog.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.fragment.CallServiceFragment
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_login_find_psw_email.*

@LayoutRes(layout = R.layout.fragment_login_find_psw_email)
class LoginFindPswEmailFragment : BaseLoginFragment() {

    companion object {
        fun newInstance(model: AccountExistsModel): LoginFindPswEmailFragment {
            val fragment = LoginFindPswEmailFragment()
            val bundle = Bundle()
            bundle.putParcelable("account_exists_model", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Pops the back stack down to the SMS reset entry, keeping that entry, then adds the phone
    // recovery screen into flContent under its own tag. commitAllowingStateLoss lets this commit
    // go through even after state is saved.
    private fun showPhoneConfirmFragment(model: AccountExistsModel) {
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        activity?.supportFragmentManager?.popBackStack(LoginForgetPswSMSFragment::class.java.simpleName, 0)
        transaction?.add(
            R.id.flContent,
            LoginFindPswPhoneFragment.newInstance(model)
        )
        transaction?.addToBackStack(LoginFindPswPhoneFragment::class.java.simpleName)
        transaction?.commitAllowingStateLoss()

    }

    override fun checkAccountInvalidSuccess(model: AccountExistsModel) {
        showForgetPswSmsFragment(inputAccount, model)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        btnNext.setOnClickListener {
            val input = editText.trimmedString
            // The input is read when Next is clicked and is passed to the check only through
            // runIfNetworkConnected.
            activity?.runIfNetworkConnected { mPresenter.checkAccountInvalid(input, 2) }
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null or empty editable disables Next, so deleting the last character turns the
                // button off.
                btnNext.isEnabled = !(editable == null || editable.isEmpty())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        tvBack.setOnClickListener { popBackStackFragment() }

        tvPhone.setOnClickListener { showPhoneConfirmFragment(accountExistsModel) }

        tv_service.setOnClickListener {
            CallServiceFragment().show(childFragmentManager, "service")
        }

        delayFunc {
            KeyboardUtils.showSoftInput(editText)
        }
    }

    override fun onDestroyView() {


        super.onDestroyView()
    }
}
