/*
 * Configures a variant of the forget-password screen that reuses the phone layout and the
 * area-code-plus-number account string. It reports type 3 and sets its own account and
 * verification hints after the base setup runs.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import com.zennorel.lemapay.R

class ForgetPotatoFragment : BaseForgetFragment() {

    override fun getLayoutResource() = R.layout.fragment_phone_forget
    override val accountErrorStringId: Int get() = hintStringRes
    override fun getAccount(): String =
        tvArea.text.toString().replace("+", "") + etAccount.text.toString()
    override fun getType() = 3

    private var hintStringRes = R.string.forget_potato_hint

    companion object {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setAccountHint(R.string.forget_potato_hint)
        // The phone variant shown here sets no verification hint of its own.
        setVerifyHint(R.string.forget_potato_verify_hint)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
