/*
 * Confirms a phone account before the presenter's account check. The area code comes from the
 * cache, then the device country code, then a fixed fallback, and is replaced by the model's first
 * allowed code when it is not in the model's list. Next sends the area code joined with the typed
 * digits. A code picked in AreaCodeActivity comes back through onActivityResult and updates
 * areaCode, the model's inputAreaCode and the label.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.util.CountryCodeUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.AreaCodeActivity
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import kotlinx.android.synthetic.main.fragment_login_phone_confirm.*

@LayoutRes(layout = R.layout.fragment_login_phone_confirm)
class LoginPhoneConfirmFragment : BaseLoginFragment() {

    // Holds digits without "+"; other classes can read it, but only this fragment sets it.
    var areaCode = ""
        private set

    companion object {
        fun newInstance(model: AccountExistsModel): LoginPhoneConfirmFragment =
            LoginPhoneConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("account_exists_model", model)
                }
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val cc = CountryCodeUtil.getCountryCode(requireActivity())
        // A cached "area_code" wins; the device country code is used only when nothing is cached.
        areaCode = SPUtils.getInstance().getString("area_code", cc)
        // default area code when none is cached
        if (areaCode.isEmpty()) areaCode = "855"
        btnNext.setOnClickListener {
            activity?.runIfNetworkConnected {
                // Built at tap time, so a code picked later is used; e.g. area code "855" and text
                // "12345678" give "85512345678".
                inputAccount = areaCode + editText.trimmedString.replace("+", "")
                mPresenter.checkAccountInvalid(inputAccount)
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { btnNext.isEnabled = !s.isNullOrEmpty() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        tvBack.setOnClickListener { popBackStackFragment() }

        // Takes the first allowed code when the current one is not listed; an empty list throws
        // here.
        if (!accountExistsModel.area_code.contains(areaCode)) {
            areaCode = accountExistsModel.area_code[0]
        }
        // The model's inputAreaCode mirrors areaCode, and both change again on a picker result.
        accountExistsModel.inputAreaCode = areaCode

        // Shown with "+" but kept without it.
        tvArea.text = "+$areaCode"
        editText.setTextWithCursor(accountExistsModel.account)
        tvArea.setOnClickListener { AreaCodeActivity.start(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with request code 98 is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 98) {
            val code = data?.getStringExtra("area_code")
            LogUtils.d("devuser", "code=$code")
            // A missing or empty result leaves the code unchanged; "+" is stripped from the stored
            // values, while the label shows the code as returned.
            if (!code.isNullOrEmpty()) {
                accountExistsModel.inputAreaCode = code.replace("+", "")
                areaCode = accountExistsModel.inputAreaCode
                tvArea.text = code
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
