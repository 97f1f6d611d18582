/*
 * Email variant of the registration form: type 2 makes the base send the account with no area
 * code, and an empty account shows the mail hint.
 */
package com.zennorel.lemapay.ui.splash.fragment

import com.zennorel.lemapay.R

/**
 * 创建用户
 */
class RegisterMailFragment : RegisterBaseFragment() {
    companion object {
        fun newInstance(): RegisterMailFragment {
            return RegisterMailFragment()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_register_mail
    }

    override val type: Int
        get() = 2

    override var accountErrorStringId = R.string.register_mail_hint

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
