/*
 * Personal registration page that gives the pager base a default register type of 1 and an account
 * type of 2.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle

class RegisterPersonFragment : RegisterBaseViewpagerFragment() {

    override fun getDefaultRegisterType(): Int {
        return 1
    }

    override fun getAccountType(): Int {
        return 2
    }

    companion object {
        /**
         * The phone and area code are stored in the arguments under "user_phone" and "area_code"
         * for the base to read.
         */
        fun newInstance(phone: String, areaCode: String): RegisterPersonFragment {
            val registerPersonFragment = RegisterPersonFragment()
            val bundle = Bundle()
            bundle.putString("user_phone", phone)
            bundle.putString("area_code", areaCode)
            registerPersonFragment.arguments = bundle
            return registerPersonFragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
