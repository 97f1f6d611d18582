/*
 * Configures the phone variant of the base forget-password screen. It picks the phone layout,
 * reports type 1, and builds the account string from the area code and the typed number.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import com.zennorel.lemapay.R

class ForgetPhoneFragment : BaseForgetFragment() {


    override fun getLayoutResource() = R.layout.fragment_phone_forget
    override val accountErrorStringId: Int get() = hintStringRes
    override fun getAccount(): String =
        tvArea.text.toString().replace("+", "") + etAccount.text.toString()
    override fun getType() = 1

    private var hintStringRes = R.string.forget_phone_hint

    companion object {
        /**
         * Packs the phone, the area code and the edit flag into the arguments bundle, and canEdit
         * defaults to true.
         */
        fun newInstance(phone: String, areaCode: String, canEdit: Boolean = true): ForgetPhoneFragment {
            val fragment = ForgetPhoneFragment()
            val bundle = Bundle()
            bundle.putString("user_phone", phone)
            bundle.putString("area_code", areaCode)
            bundle.putBoolean("can_edit", canEdit)
            fragment.arguments = bundle
            return fragment
        }
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setAccountHint(R.string.forget_phone_hint)
    }

    override fun onDestroyView() {



        super.onDestroyView()
    }
}
