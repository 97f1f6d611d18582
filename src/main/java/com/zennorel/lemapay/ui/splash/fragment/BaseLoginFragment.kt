/*
 * Base for the login-flow fragments. It stacks each next step (password, area-code choice,
 * password recovery, verification code) over R.id.flContent, and it turns the LoginContract.View
 * callbacks from the presenter into dialogs, activity launches or further fragments.
 * setupArguments fills accountExistsModel and inputAccount from the argument bundle, and the
 * password-error and device-authorization callbacks later read them. Each step is added rather
 * than replaced and goes on the back stack, so back handling can remove one step or the whole
 * stack.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.error.DeviceLoginModel
import com.zennorel.core.error.LoginAccount
import com.zennorel.core.ext.dialPhone
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.WebUtils
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.FirstChangePasswordActivity
import com.zennorel.lemapay.ui.setting.device.DeviceAuthActivity
import com.zennorel.lemapay.ui.setting.device.DeviceAuthCodeActivity
import com.zennorel.lemapay.ui.setting.utils.LockUtil
import com.zennorel.lemapay.ui.splash.BindPhoneActivity
import com.zennorel.lemapay.ui.splash.RegisterChooseActivity
import com.zennorel.lemapay.ui.splash.contract.LoginContract
import com.zennorel.lemapay.ui.splash.contract.impl.LoginPresenterImpl
import com.zennorel.lemapay.ui.splash.event.LoginStateChangeEvent
import com.zennorel.lemapay.ui.splash.model.AccountBindModel
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseLoginFragment : BaseMvpFragment<LoginContract.View, LoginContract.Presenter>(),
    LoginContract.View {

    //传递的参数
    /**
     * input account
     */
    protected var inputAccount: String = ""

    /**
     * 账号信息
     */
    protected lateinit var accountExistsModel: AccountExistsModel

    /**
     * Each fragment instance creates its own presenter.
     */
    override var mPresenter: LoginContract.Presenter = LoginPresenterImpl()

    /**
     * With isAll, popping with a null name and POP_BACK_STACK_INCLUSIVE clears every entry on the
     * activity's back stack. Otherwise only the top step is removed.
     */
    protected fun popBackStackFragment(isAll: Boolean = false) {
        if (isAll) {
            activity?.supportFragmentManager?.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * 多区号手机号选择确认页面
     */
    private fun showPhoneConfirmFragment(account: AccountExistsModel) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.apply {
                // add keeps the current fragment under the new one, so popping the back stack
                // shows the previous step again.
                add(
                    R.id.flContent,
                    LoginPhoneConfirmFragment.newInstance(
                        account
                    )
                )
                addToBackStack(LoginPswFragment::class.java.simpleName)
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, but this transaction can then be lost on restore. The same holds for
                // every navigation method below.
                commitAllowingStateLoss()
            }
    }

    /****************** Navigation ***************/

    /**
     * 密码页面
     *
     * @param account 登陆账号
     */
    private fun showPasswordFragment(account: String, model: AccountExistsModel) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.apply {
                add(
                    R.id.flContent,
                    LoginPswFragment.newInstance(
                        account,
                        model
                    )
                )
                addToBackStack(LoginPswFragment::class.java.simpleName)
                commitAllowingStateLoss()
            }
    }

    /**
     * Public entry to password recovery, also reached from the over-count dialog in
     * onErrorPassword.
     */
    fun showFindPswFragment(account: AccountExistsModel) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.apply {
                // An account that WebUtils.isEmail accepts gets the email recovery page, and any
                // other account gets the phone page. The class that is returned supplies the back
                // stack name.
                val value = if (WebUtils.isEmail(account.account)) {
                    this.add(
                        R.id.flContent,
                        LoginFindPswEmailFragment.newInstance(
                            account
                        )
                    )
                    LoginFindPswEmailFragment::class.java
                } else {
                    this.add(
                        R.id.flContent,
                        LoginFindPswPhoneFragment.newInstance(
                            account
                        )
                    )
                    LoginFindPswPhoneFragment::class.java
                }

                addToBackStack(value.simpleName)
                commitAllowingStateLoss()
            }
    }


    /**
     * Opens the verification-code login step.
     */
    protected fun showVerificationFragment(account: String, model: AccountExistsModel) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.apply {
                add(R.id.flContent, LoginVerificationFragment.newInstance(account, model))
                addToBackStack(LoginVerificationFragment::class.java.simpleName)
                commitAllowingStateLoss()
            }

    }

    /**
     * 找回密码短信
     */
    protected fun showForgetPswSmsFragment(account: String, model: AccountExistsModel) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.apply {
                add(R.id.flContent, LoginForgetPswSMSFragment.newInstance(account, model))
                addToBackStack(LoginForgetPswSMSFragment::class.java.simpleName)
                commitAllowingStateLoss()
            }
    }

    /**
     * Each view pops only the top step, not the whole flow.
     */
    protected fun bindBackClick(vararg views: View) {
        for (view in views) {
            view.setOnClickListener { popBackStackFragment() }
        }
    }
    /****************** Navigation end *****************/

    override fun checkAccountInvalidSuccess(model: AccountExistsModel) {
        // Only login_type 1 returns early. Type 0 and any other value reach the password page
        // after the when.
        when (model.login_type) {
            0 -> {//一般输入登陆

            }
            // Phone login depends on how many area codes come back. One code goes straight to the
            // password page, two or more open the area-code choice, and zero shows a toast and
            // leaves navigation unchanged.
            1 -> {//获取手机号
                when {
                    model.area_code.size == 1 -> {//不选区号登陆
                        // requireView throws if the view is gone. The subclass layout must contain
                        // a XEditText with id editText, whose trimmed text becomes the account.
                        showPasswordFragment(
                            requireView().findViewById<XEditText>(R.id.editText).trimmedString,
                            model
                        )
                    }
                    model.area_code.size > 1 -> {//选择区号
                        showPhoneConfirmFragment(model)
                    }
                    else -> {//缺少区号

                        ToastUtils.showShort("缺少区号！")
                    }
                }
                return
            }

        }
        showPasswordFragment(
            requireView().findViewById<XEditText>(R.id.editText).trimmedString,
            model
        )
    }

    override fun checkAccountNoInvalid(tip: String) {
        alertDialog {
            setTitle(tip)
            // The negative button leads to registration. The positive button has an empty handler.
            negativeButton(R.string.register_account) {
                RegisterChooseActivity.start(requireActivity())
            }
            positiveButton(R.string.login_register_input_against) {

            }
            show()
        }
    }

    /**
     * Hands the third-party values and the phone straight to BindPhoneActivity.
     */
    override fun onBindPhone(
        third_type: String,
        code: String,
        headimgurl: String?,
        nickname: String?,
        open_id: String?,
        countryCode: String,
        phone: String
    ) {
        BindPhoneActivity.start(
            requireActivity(),
            third_type,
            code,
            headimgurl,
            nickname,
            open_id,
            countryCode,
            phone
        )
    }

    override fun onUserConfirm(model: PackingRegRoleModel) {
    }

    override fun onSend(flag: Boolean) {

    }

    override fun checkAccountBindSuccess(model: AccountBindModel) {

    }

    override fun onErrorPassword(overCount: Boolean, msg: String) {
        alertDialog {
            // After too many failures, the dialog offers password recovery. Otherwise it offers
            // login by verification code for the same inputAccount.
            if (overCount) {
                setTitle(R.string.common_warm_prompt)
                setMessage(msg)
                positiveButton(R.string.find_psw) {
                    showFindPswFragment(accountExistsModel)
                }
                negativeButton(R.string.i_know) {

                }
                show()
            } else {
                setMessage(msg)
                positiveButton(R.string.login_verification_login) {
                    showVerificationFragment(inputAccount, accountExistsModel)
                }
                negativeButton(R.string.login_register_input_against) {

                }
                show()
            }
        }
    }

    override fun loginSuccess(account: Account) {
        // A first login only opens the password-change screen. It posts no event, does not reset
        // the lock state and leaves the host activity running.
        if (account.isFirstLogin) {
            FirstChangePasswordActivity.start(
                requireActivity(),
                account.userName,
                account.token,
                account.userId
            )
        } else {
            // Other listeners learn of the login before the lock state is reset for this user and
            // the host activity is replaced by MainActivity.
            EventBus.getDefault().post(LoginStateChangeEvent())
            LockUtil.resetLockState(account.userId)
            MainActivity.launch(requireActivity())
            activity?.finish()
        }

    }

    override fun noBindContact(tip: String) {
        // The clickable part starts at the first full-width colon and runs to the end. If there is
        // no colon, the message stays plain text.
        val position = tip.indexOf("：")
        val spannableString = SpannableStringBuilder(tip)
        val endPosition = tip.length
        if (position > -1) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The dialed string includes the colon. For tip "A：123", position is 1 and
                    // dialPhone gets "：123".
                    tip.substring(position).dialPhone(requireActivity())
                }

                // Draws the span in the link color but without an underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(clickableSpan, position, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        alertDialog {
            setTitle(R.string.common_warm_prompt)
            setMessage(spannableString)
            positiveButton(R.string.i_know) {

            }
            setCancelable(false)
            show()

            // The message TextView exists only after show(). A ClickableSpan gets taps only when
            // its TextView uses LinkMovementMethod, so this must come after show().
            val messageTv = getDialog()?.findViewById<TextView>(android.R.id.message)
            messageTv?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Puts the account whose type matches the current login_type first and keeps the others in
     * their order. With login_type 1 and types "0","1","2", the list becomes "1","0","2". If
     * several accounts match, only the last one is kept. If none match, the order does not change.
     */
    override fun deviceAuthorization(model: DeviceLoginModel) {
        val accounts = arrayListOf<LoginAccount>()
        var currentLoginAccount: LoginAccount? = null
        // login_type is turned into a string because LoginAccount.type is compared as a string.
        val loginType = accountExistsModel.login_type.toString()
        model.login_account.forEach {
            if (loginType != it.type) {
                accounts.add(it)
            } else {
                currentLoginAccount = it
            }
        }
        currentLoginAccount?.let {
            accounts.add(0, it)
        }
        DeviceAuthCodeActivity.start(requireActivity(), accounts)
    }

    override fun waitAuthorization(model: DeviceLoginModel) {
        DeviceAuthActivity.start(requireActivity(), model)
    }

    override fun onIKnowTip(tip: String) {
        alertDialog {
            setTitle(tip)
            positiveButton(R.string.i_know) {
            }
            show()
        }
    }

    /**
     * The base class handles the bundle first, then this class reads the keys from the companion
     * object.
     */
    override fun setupArguments(arguments: Bundle) {
        super.setupArguments(arguments)
        // A missing model falls back to an empty one, so accountExistsModel is set once this
        // runs. onErrorPassword and deviceAuthorization read it.
        accountExistsModel =
            arguments.getParcelable(EXTRA_ACCOUNT_EXISTS_MODEL) ?: AccountExistsModel()
        // A missing account keeps the current value, which starts empty. Every "+" is then
        // removed, so "+12345" becomes "12345".
        inputAccount = arguments.getString(EXTRA_INPUT_ACCOUNT) ?: inputAccount
        inputAccount = inputAccount.replace("+", "")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtils.d("devuser", "login fragment=>${this@BaseLoginFragment::class.java.simpleName}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onVerifyCode() {

    }

    /**
     * Bundle keys read by setupArguments. Callers that open these fragments must use the same
     * keys.
     */
    companion object {
        /**
         * 账户登陆信息
         */
        const val EXTRA_ACCOUNT_EXISTS_MODEL = "account_exists_model"

        /**
         * 输入的账号信息
         */
        const val EXTRA_INPUT_ACCOUNT = "input_account"
    }
}
