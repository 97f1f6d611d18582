/*
 * Email variant of the reset screen, using the mail layout and type 2, which submit maps to the
 * "email" key, along with email-specific hints. newInstance packs the phone, area code and
 * editability into the arguments that the base onActivityCreated reads.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle

import com.zennorel.lemapay.R

class ForgetMailFragment : BaseForgetFragment() {

    private var emailErrorStringId : Int = R.string.forget_email_hint

    override val accountErrorStringId: Int
        get() = emailErrorStringId

    override fun getAccount(): String {
        return etAccount.text.toString()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_mail_forget
    }

    override fun getType(): Int {
        return 2
    }


    /**
     * Runs after the base setup, so the lazily resolved fields exist when the hints are set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setAccountHint(R.string.forget_email_hint)
        setVerifyHint(R.string.forget_email_verify_hint)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * With the defaults, the account is empty, the empty area code becomes "+855" in the base
         * class, and the field stays editable.
         */
        fun newInstance(phone: String = "", areaCode : String = "", canEdit: Boolean = true): ForgetMailFragment {
            val fragment = ForgetMailFragment()
            val bundle = Bundle()
            bundle.putString("user_phone", phone)
            bundle.putString("area_code", areaCode)
            bundle.putBoolean("can_edit", canEdit)
            fragment.arguments = bundle
            return fragment
        }
    }

}
