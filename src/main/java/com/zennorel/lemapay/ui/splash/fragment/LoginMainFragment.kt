/*
 * Shows the login entry screen: it fills the account field from the cached "account" and
 * "area_code" values and sends the account to the presenter's account check, either on a tap or at
 * once in lock mode. onActivityCreated runs initView, which reads the lock flag, fills the field,
 * sets filledInView and shows the current language, and then initListener. filledInView lets the
 * first onResume skip a second fill. A language picked in the dialog updates the icon and label
 * and is passed to the host activity when it implements Callback.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.utils.PhoneLibUtils
import com.zennorel.lemapay.ui.setting.DebugActivity
import com.zennorel.lemapay.ui.setting.SettingProblemActivity
import com.zennorel.lemapay.ui.splash.RegisterChooseActivity
import com.zennorel.lemapay.ui.splash.widget.BottomLangDialog
import com.blankj.utilcode.util.SPUtils
import kotlinx.android.synthetic.main.fragment_login_account.*

@LayoutRes(layout = R.layout.fragment_login_account)
class LoginMainFragment : BaseLoginFragment() {

    companion object {
        /**
         * The flag is stored under "is_lock", the same key initView reads back.
         */
        fun newInstance(isLock: Boolean): LoginMainFragment = LoginMainFragment().apply {
            arguments = Bundle().apply { putBoolean("is_lock", isLock) }
        }
    }

    interface Callback {
        fun onLangChange(lang: String)
    }

    private var isLock = false
    // Set only when the host context implements Callback; otherwise it stays null and a language
    // change only updates this screen.
    private var callback: Callback? = null
    // True only between initView and the next onResume, which clears it instead of filling again.
    private var filledInView = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) callback = context
    }

    private fun initView(savedInstanceState: Bundle?) {
        // The flag always comes from the arguments, which are kept across recreation.
        isLock = requireArguments().getBoolean("is_lock")
        fillSavedAccount()
        filledInView = true
        updateLangView(AppLanguageUtils.getAppLanguage())
    }

    private fun fillSavedAccount() {
        val account = SPUtils.getInstance().getString("account", "")
        val areaCode = SPUtils.getInstance().getString("area_code", "")
        if (account.isNotEmpty()) {
            // The area code is prefixed only when PhoneLibUtils.isValidNumber accepts the account,
            // e.g. area code "855" and account "12345678" give "85512345678" if valid, otherwise
            // just "12345678".
            val code = if (PhoneLibUtils.isValidNumber(account)) areaCode else ""
            editText.setTextWithCursor(code + account)
            // 密码页锁屏场景：直接跳转输入密码页
            if (isLock && !TextUtils.isEmpty(account)) {
                // Sends the trimmed field text, so any prefixed area code is part of what the
                // presenter checks.
                goInputPassword(editText.trimmedString)
            }
        }
    }

    private fun initListener() {
        tv_recover_account.setOnClickListener {
            SettingProblemActivity.launch(context, 1)
        }
        btnLogin.setOnClickListener { goInputPassword(editText.trimmedString) }
        // Returning true consumes the long press, so the click listener does not also start the
        // password check.
        btnLogin.setOnLongClickListener { DebugActivity.launch(requireActivity()); true }
        tvRegister.setOnClickListener { RegisterChooseActivity.start(requireActivity()) }
        editText.addTextChangedListener(object : TextWatcher {
            // Login is enabled only while the field holds text.
            override fun afterTextChanged(s: Editable?) { btnLogin.isEnabled = !s.isNullOrEmpty() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        ll_lang.setOnClickListener {
            // The chosen language updates this screen's icon and label before it is passed to the
            // host.
            BottomLangDialog(requireContext()) { lang -> updateLangView(lang); callback?.onLangChange(lang) }.show()
        }
        tvBack.setOnClickListener { activity?.finish() }
    }

    private fun goInputPassword(account: String) {
        // The presenter check runs only through runIfNetworkConnected; if the fragment has no
        // activity, nothing happens.
        activity?.runIfNetworkConnected {
            mPresenter.checkAccountInvalid(account)
        }
    }

    private fun updateLangView(lang: String) {
        // Only "zh-cn", "en" and "km" change the views; any other value leaves the current icon
        // and label.
        when (lang) {
            "zh-cn" -> { iv_lang.setImageResource(R.drawable.ic_lang_cn_circle); tv_lang.text = R.string.splash_lang_cn.getStringResource() }
            "en" -> { iv_lang.setImageResource(R.drawable.ic_lang_en_circle); tv_lang.text = R.string.splash_lang_en.getStringResource() }
            "km" -> { iv_lang.setImageResource(R.drawable.ic_lang_km_circle); tv_lang.text = R.string.splash_lang_km.getStringResource() }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs before the text watcher is added, so the first fill does not go through it
        // to enable the login button.
        initView(savedInstanceState)
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The saved account is refilled on every later resume, and in lock mode each such resume
        // starts the password check again.
        if (filledInView) filledInView = false else fillSavedAccount()
    }
}
