/*
 * Personal variant of the third-party registration screen. It returns type 2 and is built through
 * newInstance with the access token stored in its arguments.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle

/**
 * 第三方注册,个人注册
 */
class RegisterThirdPersonFragment : RegisterThirdBaseFragment() {

    override fun getType(): Int =
        2

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(token: String) = RegisterThirdPersonFragment().apply {
            arguments = Bundle().apply {
                // Uses the same "access_token" key as the team variant.
                putString("access_token", token)
            }
        }
    }
}
