/*
 * Phone variant of the registration form. Its type of 1 makes the base put the area code in front
 * of the number when it requests a code. Tapping the area code label opens AreaCodeActivity with
 * this fragment as the caller.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.AreaCodeActivity

/**
 * 创建用户
 */
class RegisterPhoneFragment : RegisterBaseFragment() {
    companion object {
        /**
         * The phone and area code are stored as arguments under "user_phone" and "area_code".
         */
        fun newInstance(phone: String, areaCode: String): RegisterPhoneFragment {
            val registerPhoneFragment = RegisterPhoneFragment()
            val bundle = Bundle()
            bundle.putString("user_phone", phone)
            bundle.putString("area_code", areaCode)
            registerPhoneFragment.arguments = bundle
            return registerPhoneFragment
        }

        /**
         * This version sets no arguments, so the fragment starts with no phone and no area code
         * passed in.
         */
        fun newInstance(): RegisterPhoneFragment {
            return RegisterPhoneFragment()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_register_phone
    }

    override val type: Int
        get() = 1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This line runs after super, so the label lookup and the country prefill are already
        // done.
        tvAreaCode.setOnClickListener { v -> AreaCodeActivity.start(this@RegisterPhoneFragment) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
