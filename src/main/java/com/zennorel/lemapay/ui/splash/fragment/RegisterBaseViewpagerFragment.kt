/*
 * Runs a phone-or-email registration screen whose input lives in a swappable child fragment. The
 * register button reads the account and verification code from that child, validates them and
 * sends a request map to the presenter's checkRoles. Presenter callbacks then route the user to
 * the password page, a role dialog, a first-time password change or the main screen. The fields
 * registerType, account, areaCode and verifyCode are shared by these steps. fragmentPhoneRegister
 * must be created by showRegisterFragment before any click or callback reads it. Subclasses supply
 * the starting register type and the account type.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ext.setClickableSpans
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.FirstChangePasswordActivity
import com.zennorel.lemapay.ui.setting.contract.RegisterContract
import com.zennorel.lemapay.ui.setting.contract.impl.RegisterPresenterImpl
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.zennorel.lemapay.ui.splash.RegisterPasswordActivity
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.zennorel.core.commonext.bind
import java.util.concurrent.TimeUnit

/**
 * Description: 手机号码/邮箱 注册
 *
 * [areaCode] 国家区号
 */
abstract class RegisterBaseViewpagerFragment : BaseMvpFragment<RegisterContract.View, RegisterContract.Presenter>(),
    RegisterContract.View {

    /**
     * Set only in showRegisterFragment, which first runs in onActivityCreated; any read before
     * that throws because the property is still uninitialized.
     */
    private lateinit var fragmentPhoneRegister: RegisterBaseFragment

    override var mPresenter: RegisterContract.Presenter = RegisterPresenterImpl()

    override fun getLayoutResource(): Int = R.layout.fragment_base_register

    private val tvRegister by bind<RoundedButton>(R.id.tv_register)
    private val tvLogin by bind<TextView>(R.id.tv_login)
    private val layoutSwitch by bind<View>(R.id.layout_switch)
    private val tvMail by bind<TextView>(R.id.tv_mail)
    private val tvPolicy by bind<TextView>(R.id.tv_policy)
    private val tvLabel by bind<TextView>(R.id.tv_label)

    /**
     * These hold values copied from the child at submit time and reused later by onCodeSent and
     * onRoleSelected; areaCode is kept without its "+".
     */
    private var verifyCode: String = ""
    private var account: String = ""
    private var areaCode: String = ""
    // 1: 手机号码注册, 2: 邮箱注册
    private var registerType: Int = 1

    abstract fun getDefaultRegisterType() : Int

    abstract fun getAccountType() : Int

    /**
     * 校验用户身份信息
     */
    private fun submitRegister() {
        // The empty-account toast picks its hint from the local registerType, which can differ
        // from the child's type until the field is refreshed below.
        account = fragmentPhoneRegister.account
        verifyCode = fragmentPhoneRegister.verifyCode
        if (account.isEmpty()) {
            // 账号为空
            ToastUtils.showShort(getStringResource(if (registerType == 1)
                R.string.register_phone_hint else R.string.register_mail_hint, requireActivity()))
            return
        }
        // Codes shorter than 4 characters are rejected, so "123" shows a hint and sends nothing.
        if (verifyCode.length < 4) {
            // 验证码不足
            ToastUtils.showShort(getStringResource(R.string.register_verify_hint2, requireActivity()))
            return
        }
        val pair = mutableMapOf<String, String>()

        // The child's own type wins over the toggled field, so the request always matches the form
        // actually shown.
        registerType = fragmentPhoneRegister.type
        pair["by"] = registerType.toString()
        pair["ver_code"] = verifyCode

        // The key expression runs before the assignment, so the phone branch stores areaCode and
        // adds phone_area_code first; with type 1 and code "+12" the map becomes by=1, ver_code,
        // phone_area_code=12, phone=account. The email branch leaves areaCode at its previous
        // value.
        pair[if (1 == registerType) {
            areaCode = fragmentPhoneRegister.areaCode.replace("+", "")
            pair["phone_area_code"] = areaCode
            "phone"
        } else {
            "email"
        }] = account

        mPresenter.checkRoles(pair)
    }

    private fun initListener() {
        //用户注册
        RxView.clicks(tvRegister)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribeWithDispose({
                submitRegister()
            },{
                it.printStackTrace()
            })

        //已有账号
        tvLogin.setOnClickListener {
            startActivity(Intent(context, LoginActivityV2::class.java))
            activity?.finish()
        }

        //手机号邮箱切换
        layoutSwitch.setOnClickListener {
            // Flips 1 to 2 and every other value to 1, then rebuilds the child to match.
            registerType = if (registerType == 1) 2 else 1
            showRegisterFragment()
        }

        tvPolicy.setClickableSpans(linkedMapOf(
            getStringResource(R.string.register_policy2, context) to getStringResource(R.string.register_server_policy, context),
            getStringResource(R.string.register_policy, context) to getStringResource(R.string.register_policy, context)
        )) {
            // The callback index decides the page: 0 opens agreement URL 1 titled as the server
            // policy, and 1 opens agreement URL 2 titled as the privacy policy.
            when (it) {
                0 -> {
                    WebViewActivity.start(requireActivity(),
                        LemaPayApplication.getInstance().getAgreementUrl(1),
                        getStringResource(R.string.register_server_policy, context))
                }
                1 -> {
                    WebViewActivity.start(requireActivity(),
                        LemaPayApplication.getInstance().getAgreementUrl(2),
                        getStringResource(R.string.register_policy, context))
                }
            }
        }
    }

    /**
     * 展示注册Fragment，切换手机号码/邮箱注册
     */
    private fun showRegisterFragment() {
        when (registerType) {
            1 -> {
                tvMail.text = getStringResource(R.string.register_mail, context)
                registerType = 1
                // The phone form is prefilled only when an account is known, either from the
                // arguments or from an earlier submit. The email form always starts empty.
                fragmentPhoneRegister = if (account.isNotEmpty()) {
                    RegisterPhoneFragment.newInstance(account, areaCode)
                } else {
                    RegisterPhoneFragment.newInstance()
                }
            }
            2 -> {
                tvMail.text = getStringResource(R.string.register_phone, context)
                registerType = 2
                fragmentPhoneRegister = RegisterMailFragment.newInstance()
            }
            else -> {
                tvMail.text = getStringResource(R.string.register_mail, context)
                registerType = 2
                fragmentPhoneRegister = RegisterPhoneFragment.newInstance()
            }
        }
        // Each call creates a fresh child and replaces the old one, so text typed but not yet
        // submitted is lost on a switch.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_content, fragmentPhoneRegister)
        // commitAllowingStateLoss does not throw if the host state is already saved, but the
        // replacement may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 展现用户身份
     */
    private fun showRolesDialog(
        model: PackingRegRoleModel
    ) {
        // Branches on the child's type rather than registerType, matching what submitRegister
        // sent.
        val isPhone = fragmentPhoneRegister.type == 1
        val titleRes = if (isPhone) R.string.register_roles_phone else R.string.register_roles_email
        alertDialog {
            setTitle(titleRes)
            positiveButton(R.string.login_now) {

                // Phone accounts go to the first-login password change, then to choosing the first
                // role (only when the network is connected), and otherwise to the password page.
                // Email accounts log in with the returned token.
                if (isPhone) {
                    val roles = model.toRoleModelList()
                    if (model.isFirstLogin()) {
                        FirstChangePasswordActivity.start(requireActivity(), model.username, model.token, model.uid)
                    } else if (roles.isNotEmpty()) {
                        activity?.runIfNetworkConnected {
                            roles[0].apply {
                                mPresenter.chooseRole(uid, userId, token)
                            }
                        }
                    } else {
                        // 直接进入注册
                        onCodeSent()
                    }
                } else {
                    // 邮件注册进入注册流程
                    mPresenter.tokenLogin(model.token)
                }
            }
            negativeButton()
            show()
        }
    }

    /**
     * 进入设置密码页面
     */
    override fun onCodeSent() {
        // Passes the account, areaCode and verifyCode captured by submitRegister, so it relies on
        // a prior successful submit.
        RegisterPasswordActivity.start(context, fragmentPhoneRegister.type, getAccountType(), account, areaCode,  verifyCode)
    }

    override fun onRegisterSuccess() {
    }

    /**
     * 身份登录成功
     */
    override fun onAccountRegistered(
        account: Account
    ) {
        // The login is saved before navigating, so the next screen can read it.
        AccountUtils.setLoginSp(account)
        if (account.isFirstLogin) {
            FirstChangePasswordActivity.start(requireActivity(), account.userName, account.token, account.userId)
            activity?.finish()
        } else {
            MainActivity.launch(context)
            // MainActivity is launched first, and the remaining activities are finished through
            // delayFunc.
            delayFunc {
                ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
            }
        }
    }

    override fun onRoleSelected(model: PackingRegRoleModel) {
        // Account type 1 skips the dialog and opens the password page with the extra flag set to
        // true; other types show the role dialog.
        if (getAccountType() == 1) {
            RegisterPasswordActivity.start(context, fragmentPhoneRegister.type, getAccountType(), account, areaCode,  verifyCode, true)
        } else {
            showRolesDialog(model)
        }
    }

    override fun onAccountSaved(account: Account) {
    }

    /**
     * 是否可点击注册
     */
    fun setSubmitEnabled(b: Boolean) {
        // Public so that other code can enable the button, for example when the child's input
        // becomes valid.
        tvRegister.isEnabled = b
    }

    override fun noSetPassword(tip: String) {
        alertDialog {
            setTitle(tip)
            positiveButton(R.string.i_know) {}
            show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // "user_phone" prefills the phone form; "area_code" is read only when that account is
        // non-empty.
        account = arguments?.getString("user_phone").orEmpty()
        if (account.length > 0) {
            areaCode = arguments?.getString("area_code").orEmpty()
        }
        // registerType must be set before showRegisterFragment, which uses it to choose the child.
        // The label shows the personal text only for account type 2.
        registerType = getDefaultRegisterType()
        tvLabel.text = getStringResource(if (getAccountType() == 2) R.string.login_personal_register else R.string.login_team_register, context)
        initListener()
        showRegisterFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request 291 is handled. It opens MainActivity and finishes the
        // others at once, without the delay used in onAccountRegistered.
        if (Activity.RESULT_OK == resultCode){
            when(requestCode) {
                291 -> {
                    MainActivity.launch(context)
                    ActivityStack.newInstance()
                        .finishAllWithoutActivity(MainActivity::class.java)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
