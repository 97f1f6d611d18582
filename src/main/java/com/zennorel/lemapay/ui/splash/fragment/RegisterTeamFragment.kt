/*
 * Team registration page: the same as the personal page, but with default register type 2 and
 * account type 1.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle

class RegisterTeamFragment : RegisterBaseViewpagerFragment() {

    override fun getDefaultRegisterType(): Int {
        return 2
    }

    override fun getAccountType(): Int {
        return 1
    }

    companion object {
        /**
         * The phone and area code go into the arguments under "user_phone" and "area_code", the
         * same keys the personal page uses.
         */
        fun newInstance(phone: String, areaCode: String): RegisterTeamFragment {
            val registerPersonFragment = RegisterTeamFragment()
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
