/*
 * Shows the signed-in user's login settings and lets them edit them: the phone binding, the login
 * password, and links to five third-party accounts (Potato, WeChat, Alipay, Facebook and Google).
 * onCreate subscribes to EventBus, wires the click listeners, then asks the presenter for the
 * password state, the user info and which third-party logins are open. The presenter answers
 * through the View callbacks, which fill in the rows. Binding starts each platform's own sign-in
 * flow. The token comes back through an SDK callback, onActivityResult or a WeChatAuthEvent, and
 * bindOpenPlatform hands it to the presenter. Unbinding goes through a confirm dialog, and
 * updatePlatform is the one place where a row's switch, label and nickname are set.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.util.ThirdPartUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.event.WeChatAuthEvent
import com.zennorel.lemapay.ui.setting.contract.LoginSettingContract
import com.zennorel.lemapay.ui.setting.contract.impl.LoginSettingImpl
import com.zennorel.lemapay.ui.setting.device.DeviceManagerActivity
import com.zennorel.lemapay.ui.setting.model.LoginBindModel
import com.zennorel.lemapay.ui.splash.event.LemaFlagEvent
import com.zennorel.lemapay.ui.splash.model.ThirdStateModel
import com.zennorel.lemapay.ui.splash.model.UserInfoModel
import com.zennorel.lemapay.util.AliPayLoginUtils
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.util.GoogleLoginUtils
import com.zennorel.lemapay.util.WeChatHelper
import com.zennorel.lemapay.view.OrderItemView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.jakewharton.rxbinding2.view.RxView
import com.kyleduo.switchbutton.SwitchButton
import im.potato.potato_sdk.model.AuthToken
import im.potato.potato_sdk.utils.IdentifierUtils
import im.potato.potato_sdk.utils.Login
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * BaseMvpActivity is parameterised with the contract's View and Presenter types. This class is the
 * View, and it receives the presenter's results through the overridden contract callbacks.
 */
@LayoutRes(layout = R.layout.activity_login_setting)
@Presenter(className = LoginSettingImpl::class)
class LoginSettingActivity: BaseMvpActivity<LoginSettingContract.View, LoginSettingContract.Presenter>(), LoginSettingContract.View {

    /**
     * These are the tappable row containers. getThirdLoginStateSuccess shows or hides the WeChat,
     * Alipay, Facebook and Google rows, but it never touches the Potato row.
     */
    private val mLltSwPotato by bind<View>(R.id.llt_potato)
    private val mLltSwWeChat by bind<View>(R.id.llt_we_chat)
    private val mLltSwAliPay by bind<View>(R.id.llt_ali_pay)
    private val mLltSwFacebook by bind<View>(R.id.llt_facebook)
    private val mLltSwGoogle by bind<View>(R.id.llt_google)

    /**
     * This header is visible only when getThirdLoginStateSuccess counts at least one open platform
     * among the four it recognises.
     */
    private val mTvThird by bind<TextView>(R.id.tv_third)
    private val mTvBindPotato by bind<TextView>(R.id.tv_bind_potato)
    private val mTvBindWeChat by bind<TextView>(R.id.tv_bind_we_chat)  //微信绑定
    private val mTvBindAliPay by bind<TextView>(R.id.tv_bind_ali_pay) //alipay绑定
    private val mTvBindFacebook by bind<TextView>(R.id.tv_bind_facebook) //facebook绑定
    private val mTvBindGoogle by bind<TextView>(R.id.tv_bind_google) //google绑定

    private val mTvPotatoName by bind<TextView>(R.id.tv_potato_one)
    private val mTvWeChatName by bind<TextView>(R.id.tv_we_chat_name)
    private val mTvAliPayName by bind<TextView>(R.id.tv_ali_pay_name)
    private val mTvFacebookName by bind<TextView>(R.id.tv_facebook_name)
    private val mTvGoogleName by bind<TextView>(R.id.tv_google_name)

    /**
     * Stays false until the presenter reports the password state through noHasLoginPsw or
     * onHasLoginPassword, and the password row refuses clicks until then. It is never set back to
     * false, so a later re-check keeps the previous state clickable.
     */
    private var initPwd = false

    /**
     * The click handlers read isChecked to decide between bind and unbind. The switches must
     * therefore mirror the server state, and only updatePlatform sets them.
     */
    private val mSbPotato by bind<SwitchButton>(R.id.sb_potato)
    private val mSbWeChat by bind<SwitchButton>(R.id.sb_we_chat)
    private val mSbAliPay by bind<SwitchButton>(R.id.sb_ali_pay)
    private val mSbFacebook by bind<SwitchButton>(R.id.sb_facebook)
    private val mSbGoogle by bind<SwitchButton>(R.id.sb_google)

    private val mCltLock by bind<View>(R.id.clt_unlock_setting)

    private val clDeviceManager by bind<View>(R.id.cl_device_manager)

    private val oivPhone by bind<OrderItemView>(R.id.oiv_phone)

    private val oivPassword by bind<OrderItemView>(R.id.oiv_password)

    /**
     * Assigned in onUserInfo. The password click handler checks isInitialized before it reads the
     * model.
     */
    private lateinit var mUserInfoModel: UserInfoModel  //保存用户信息数据

    /**
     * Created in initListener and fed every activity result in onActivityResult, so the Facebook
     * SDK can deliver its login result to the callback registered there.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Created on the first WeChat bind and reused after that. The app id is read from SPUtils only
     * when the helper is created.
     */
    private var mWeChatHelper: WeChatHelper? = null  //微信绑定工具类

    /**
     * Created on the first Alipay bind when Alipay is installed. The bind callback and app id
     * captured at that moment are reused for every later login.
     */
    private var mAliPayUtils: AliPayLoginUtils? = null  //alipay工具类

    /**
     * Created lazily on the first Google bind and reused after that.
     */
    private var mGoogleLoginUtils: GoogleLoginUtils? = null

    /**
     * The subscription is made before the listeners and data requests, and it lasts until
     * onDestroy. Refresh events posted by screens opened from here are therefore still received
     * when the user returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Asks for the password state first, then the user profile and the third-party login
     * availability. Their answers arrive independently through the View callbacks.
     */
    private fun initData() {

        hasLoginPassword()

        getUserInfo()
    }

    /**
     * hideProgress runs right after the request; the matching showProgress comes from
     * noHasLoginPsw or onHasLoginPassword. The method also re-runs when a LemaFlagEvent with flag
     * 4 arrives.
     */
    private fun hasLoginPassword(){
        mPresenter.checkLoginPassword()
        oivPassword.hideProgress()
    }

    /**
     * Requests both the profile and the list of open third-party logins. It also re-runs on a
     * LemaFlagEvent with flag 2.
     */
    private fun getUserInfo(){
        mPresenter.getUserInfo()
        mPresenter.getThirdLoginState()
        oivPhone.hideProgress()
    }

    private fun initView() {
        oivPhone.hideProgress()
        oivPassword.hideProgress()
    }

    private fun initListener() {
        mCltLock.setOnClickListener {
            UnlockActivity.start(this)
        }
        clDeviceManager.setOnClickListener {
            DeviceManagerActivity.start(this)
        }

        // A null account also counts as having no phone, because the safe call yields null and
        // isNullOrEmpty is true for null. So both a missing account and an empty cipherPhone open
        // BindPhoneActivity.
        oivPhone.setOnClickListener {
            val account: Account? = LemaPayApplication.getInstance().getAccount()
            if (account?.cipherPhone.isNullOrEmpty()) {
                BindPhoneActivity.start(this)
            } else {
                PhoneActivity.start(this)
            }
        }

        // Until the password state has loaded, a tap only shows a wait toast.
        oivPassword.setOnClickListener {
            if (!initPwd) {
                ToastUtils.showShort(getStringResource(R.string.wait_for_login_pwd_state, this))
                return@setOnClickListener
            }
            // The branch is chosen by comparing the displayed info text with the no-password
            // string that noHasLoginPsw sets. Changing that hint text or string resource changes
            // which screen opens.
            if (oivPassword.getInfoText() == getStringResource(R.string.no_password_setting_tip, this)) {
                PasswordSettingActivity.start(this)
            } else {
                // The user info may not have arrived yet, and reading the lateinit field before
                // then would throw.
                if (!::mUserInfoModel.isInitialized) {
                    ToastUtils.showShort("正在同步数据，请稍后再试！")
                    return@setOnClickListener
                }
                // Positional arguments in this order: area code, phone, email, Potato area code,
                // Potato account.
                val model = LoginBindModel(
                    mUserInfoModel.phone_area_code,
                    mUserInfoModel.phone,
                    mUserInfoModel.email,
                    mUserInfoModel.potato_area_code,
                    mUserInfoModel.potato)
                ChangePasswordActivity.start(this, model)
            }
        }

        //绑定土豆账号
        RxView.clicks(mLltSwPotato).throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose({
            // throttleFirst lets only the first tap in each one-second window through. An
            // unchecked switch starts binding and a checked one asks to unbind. The Potato path
            // has no network check here, because bindPotato checks installation first and then the
            // network.
            if (!mSbPotato.isChecked) {
                bindPotato()
            } else {
                //解绑操作
                showUnbindDialog(POTATO_TYPE)
            }
        }, { it.printStackTrace() })

        //绑定微信账号
        RxView.clicks(mLltSwWeChat).throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose({
            // Binding needs a network connection. The WeChat auth code returns later through
            // onEventWechat.
            if (mSbWeChat.isChecked){
                //解绑操作
                showUnbindDialog(WE_CHAT_TYPE)
            } else {
                runIfNetworkConnected {
                    bindWeChat()
                }
            }
        }, {it.printStackTrace()})

        //绑定alipay账号
        RxView.clicks(mLltSwAliPay).throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose({
            // A checked switch means Alipay is bound, so the tap asks to unbind. Otherwise
            // bindAliPay starts the Alipay login.
            if (mSbAliPay.isChecked) {
                showUnbindDialog(ALI_PAY_TYPE)
            } else {
                bindAliPay()
            }
        },{it.printStackTrace()})

        //绑定facebook账号
        RxView.clicks(mLltSwFacebook).throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose({
            if (mSbFacebook.isChecked) {
                showUnbindDialog(FACEBOOK_TYPE)
            } else {
                // Only the public_profile permission is requested. The result reaches the callback
                // registered below through callbackManager in onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"))
            }
        }, {it.printStackTrace()})

        //绑定google账号
        RxView.clicks(mLltSwGoogle).throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose({
            // The Google sign-in result arriving with GoogleLoginUtils.RC_SIGN_IN is handled in
            // onActivityResult.
            if (mSbGoogle.isChecked) {
                showUnbindDialog(GOOGLE_TYPE)
            } else {
                bindGoogle()
            }
        }, {it.printStackTrace()})

        // The callback is registered once per activity creation. onCancel is empty, so a cancelled
        // Facebook login leaves the row as it was.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {

            }

            override fun onSuccess(result: LoginResult?) {
                // A null result, access token or token string skips binding silently.
                result?.accessToken?.token?.let {
                    bindOpenPlatform(FACEBOOK_TYPE, it)
                }
            }

            // Uses the exception message when there is one, otherwise the generic auth-failure
            // string.
            override fun onError(e: FacebookException?) {
                //登录失败
                ToastUtils.showShort(e?.message ?: getStringResource(R.string.errcode_auth_fail, context))
            }

        })
    }

    /**
     * Puts the no_password_setting_tip text into the row. The password click handler compares
     * against this exact text to open PasswordSettingActivity instead of ChangePasswordActivity.
     */
    override fun noHasLoginPsw() {
        initPwd = true
        oivPassword.showProgress()
        oivPassword.setInfoWithHint(getStringResource(R.string.no_password_setting_tip, this), "")
    }

    /**
     * An empty info text makes the click handler take the change-password branch.
     */
    override fun onHasLoginPassword() {
        initPwd = true
        oivPassword.showProgress()
        oivPassword.setInfoWithHint("", "")
    }

    /**
     * The title falls back to unbind_cancel_title for a type outside the five constants.
     * Confirming calls loginOpenid(type) only when the network is connected, and the dialog leaves
     * the switch untouched.
     */
    private fun showUnbindDialog(type: String) {
        var message = getStringResource(R.string.unbind_cancel_title, this)
        when(type) {
            POTATO_TYPE -> message = getStringResource(R.string.bind_release_potato_title, this)

            WE_CHAT_TYPE -> message = getStringResource(R.string.bind_release_wechat_title, this)

            ALI_PAY_TYPE -> message = getStringResource(R.string.bind_release_alipay_title, this)

            FACEBOOK_TYPE -> message = getStringResource(R.string.bind_release_facebook_title, this)

            GOOGLE_TYPE -> message = getStringResource(R.string.bind_release_google_title, this)
        }
        alertDialog {
            setTitle(message)
            positiveButton {
                runIfNetworkConnected {
                    mPresenter.loginOpenid(type)
                }
            }
            negativeButton()
            show()
        }
    }

    /**
     * 获取登录用户个人信息
     */
    override fun onUserInfo(userInfo: UserInfoModel) {
        // Stores the model for the password click handler. Then it overwrites the phone fields of
        // the application's cached Account in memory; no save is called here.
        mUserInfoModel = userInfo

        val account: Account? = LemaPayApplication.getInstance().getAccount()
        if (account != null) {
            account.cipherPhone = userInfo.hidden_phone
            account.mobile = userInfo.phone
            account.country_code = userInfo.phone_area_code
            if (account.cipherPhone.isNullOrEmpty()) {
                oivPhone.setInfoWithHint(getStringResource(R.string.unbind_phone_tips, this), "")
            } else {
                // For example, country_code "+86" and cipherPhone "138****0000" display as "+86
                // 138****0000". A null country_code leaves a leading space.
                oivPhone.setInfoWithHint("${account.country_code ?: ""} ${account.cipherPhone}", "")
            }
            // Potato's bound state comes from whether userInfo.potato is non-empty, not from the
            // binding list, and it is updated only when an Account exists.
            updatePlatform(
                if (!TextUtils.isEmpty(userInfo.potato)) 1 else 0,
                userInfo.potato_area_code+" "+userInfo.potato,
                POTATO_TYPE
            )
        }
        //刷新手机状态
        oivPhone.showProgress()

        // Each entry is routed by its type_name. Entries whose type_name matches none of the five
        // constants are ignored by updatePlatform, and a later entry for the same type overrides
        // an earlier one.
        userInfo.binding?.let {
            it.forEach { model ->
                updatePlatform(model.status,model.nickname,model.type_name)
            }
        }
    }

    //绑定成功
    override fun bindOpenidSuccess(state: Int,nickname: String,type: String) {
        // The state follows updatePlatform's rule: 1 means bound and any other value means
        // unbound.
        updatePlatform(state,nickname,type)
    }

    /**
     * Shows the presenter's message. Confirming calls unbindOpenid with the given openid and type,
     * but only when the network is connected.
     */
    override fun changeOpenid(openid: String, type: String, msg: String) {
        alertDialog {
            setTitle(getStringResource(R.string.change_bind_title))
            setMessage(msg)
            positiveButton(getStringResource(R.string.determine_change_bind)) {
                runIfNetworkConnected {
                    mPresenter.unbindOpenid(openid,type)
                }
            }
            negativeButton()
            show()
        }
    }

    /**
     * With no name given, the default empty string clears the nickname and hides it.
     */
    override fun unbindOpenidSuccess(state: Int,type: String) {
        updatePlatform(state, type = type)
    }

    /**
     * Only state == 1 counts as bound. The nickname is shown only when the platform is bound and
     * the name is non-empty, and an unrecognised type changes nothing. For example, state 1 with
     * name "" checks the switch and sets bind_label, but hides the nickname view.
     */
    private fun updatePlatform(state: Int,name: String = "",type: String) {
        when(type) {
            WE_CHAT_TYPE -> {
                mTvWeChatName.text = name
                mTvWeChatName.visibility = if(state == 1 && !TextUtils.isEmpty(name)) View.VISIBLE else View.GONE
                mSbWeChat.isChecked = state == 1
                mTvBindWeChat.text = if (state == 1) getStringResource(R.string.bind_label, this) else getStringResource(
                    R.string.un_bind_label, this)
            }
            POTATO_TYPE -> {
                mTvPotatoName.text = name
                mTvPotatoName.visibility = if(state == 1 && !TextUtils.isEmpty(name)) View.VISIBLE else View.GONE
                mSbPotato.isChecked = state == 1
                mTvBindPotato.text = if (state == 1) getStringResource(R.string.bind_label, this) else getStringResource(
                    R.string.un_bind_label, this)
            }
            FACEBOOK_TYPE -> {
                mTvFacebookName.text = name
                mTvFacebookName.visibility = if(state == 1 && !TextUtils.isEmpty(name)) View.VISIBLE else View.GONE
                mSbFacebook.isChecked = state == 1
                mTvBindFacebook.text = if (state == 1) getStringResource(R.string.bind_label, this) else getStringResource(
                    R.string.un_bind_label, this)
            }
            GOOGLE_TYPE -> {
                mTvGoogleName.text = name
                mTvGoogleName.visibility = if(state == 1 && !TextUtils.isEmpty(name)) View.VISIBLE else View.GONE
                mSbGoogle.isChecked = state == 1
                mTvBindGoogle.text = if (state == 1) getStringResource(R.string.bind_label, this) else getStringResource(
                    R.string.un_bind_label, this)
            }
            ALI_PAY_TYPE -> {
                mTvAliPayName.text = name
                mTvAliPayName.visibility = if(state == 1 && !TextUtils.isEmpty(name)) View.VISIBLE else View.GONE
                mSbAliPay.isChecked = state == 1
                mTvBindAliPay.text = if (state == 1) getStringResource(R.string.bind_label, this) else getStringResource(
                    R.string.un_bind_label, this)
            }
        }
    }

    /**
     * Only the four auth_type keys matched below change a row, and Facebook's key here is
     * "face_book", not FACEBOOK_TYPE. Rows missing from the list keep their layout visibility.
     * Example: wechat open, google closed and potato open gives num 1, so the header shows, WeChat
     * shows and Google hides; potato falls to else and is not counted.
     */
    override fun getThirdLoginStateSuccess(model: ThirdStateModel) {
        var num = 0
        model.list.forEach {
            val visibility = when(it.auth_type) {
                "wechat"-> {
                    mLltSwWeChat.setVisible(it.isOpen)
                    true
                }
                "alipay" -> {
                    mLltSwAliPay.setVisible(it.isOpen)
                    true
                }
                "face_book" -> {
                    mLltSwFacebook.setVisible(it.isOpen)
                    true
                }
                "google" -> {
                    mLltSwGoogle.setVisible(it.isOpen)
                    true
                }
                else -> false
            }
            if (it.isOpen && visibility) {
                num++
            }
        }
        mTvThird.setVisible(num != 0)
    }

    /**
     * Every result goes to the Facebook CallbackManager first, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK ends handling here, except for the Potato authorization.
        if (resultCode != Activity.RESULT_OK && requestCode != IdentifierUtils.REQUEST_FOR_AUTHORIZE) return
        when(requestCode) {
            //google绑定
            GoogleLoginUtils.RC_SIGN_IN -> {
                // The ID token is what gets sent for binding. A missing account or token means
                // nothing is bound.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account = task.result
                if (account != null) {
                    val token = account.idToken
                    if (token != null) {
                        bindOpenPlatform(GOOGLE_TYPE, token)
                    }
                }
            }
            //potato登录
            IdentifierUtils.REQUEST_FOR_AUTHORIZE -> {
                when(resultCode) {
                    IdentifierUtils.AUTHORIZE_RESULT_NET_FAIL -> {
                        // 网络异常 造成登录失败
                        ToastUtils.showLong(getStringResource(R.string.check_net_work, this))
                    }

                    Activity.RESULT_OK -> {
                        // A successful Potato result with no data is dropped. Otherwise the
                        // AuthToken stored under the "getToken" extra supplies the access token.
                        if (data == null) return
                        val bundle = data.extras
                        val authToken: AuthToken = bundle!!.getSerializable("getToken") as AuthToken
                        bindOpenPlatform(POTATO_TYPE,authToken.accessToken)
                    }

                    IdentifierUtils.RESULT_NOT_SUPPORT -> {
                        ToastUtils.showShort(getStringResource(R.string.please_install_new_potato, this))
                    }

                    IdentifierUtils.RESULT_FAIL -> {
                        // Shows the "error" extra of the result when data is present.
                        if (data != null) {
                            ToastUtils.showShort(data.getStringExtra("error"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Flag 2 reloads the profile and third-party state, flag 4 reloads the password state, and any
     * other flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDataEvent(event: LemaFlagEvent) {
        when(event.flag) {
            2 -> {
                getUserInfo()
            }
            4 -> {
                hasLoginPassword()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWechat(event: WeChatAuthEvent) {
        // An empty or missing code is ignored, and nothing is sent without a network connection.
        runIfNetworkConnected {
            if (!TextUtils.isEmpty(event.code)) {
                bindOpenPlatform(WE_CHAT_TYPE,event.code)
            }
        }
    }

    /**
     * weChat绑定
     */
    private fun bindWeChat() {
        Log.d("weChatId is",SPUtils.getInstance().getString("we_chat_app_id").toString())
        if (mWeChatHelper == null) {
            mWeChatHelper = WeChatHelper(this,SPUtils.getInstance().getString("we_chat_app_id"))
        }
        // When WeChat is not installed, only a toast is shown. Otherwise the auth code arrives
        // later as a WeChatAuthEvent.
        if (mWeChatHelper!!.isWeChatInstalled()) {
            mWeChatHelper!!.sendAuthRequest()
        } else {
            ToastUtils.showShort(getStringResource(R.string.no_install_wechat, this))
        }
    }

    /**
     * alipay绑定
     */
    private fun bindAliPay() {
        if (ThirdPartUtil.isAlipayInstalled(this)) {
            if (mAliPayUtils == null) {
                // The lambda receives the Alipay auth result string and forwards it as the Alipay
                // token.
                mAliPayUtils = AliPayLoginUtils(this, SPUtils.getInstance().getString("ali_pay_app_id")) {
                    bindOpenPlatform(ALI_PAY_TYPE,it)
                }
            }
            mAliPayUtils?.login()
        } else {
            ToastUtils.showShort(getStringResource(R.string.no_install_alipay, this))
        }
    }

    /**
     * google绑定
     */
    private fun bindGoogle() {
        if (mGoogleLoginUtils == null) {
            mGoogleLoginUtils = GoogleLoginUtils(this)
        }
        mGoogleLoginUtils?.let {
            // Without Play Services available, only a toast is shown.
            if (it.isPlayServicesAvailable()) {
                it.checkLastAccount()
            } else {
                ToastUtils.showShort(getStringResource(R.string.login_not_google_service, this))
            }
        }
    }

    /**
     * potato绑定
     */
    private fun bindPotato() {
        // Requires the Potato app and a network connection. onActivityResult's
        // REQUEST_FOR_AUTHORIZE branch then reads the returned token.
        if (ThirdPartUtil.isPotatoMessengerInstalled(this)) {
            runIfNetworkConnected {
                Login.login(this)
            }
        } else {
            ToastUtils.showShort(getStringResource(R.string.install_potato, this))
        }
    }

    /**
     * Every bind path ends here. Note that the argument order flips: bindOpenid takes the token
     * first and the type second.
     */
    private fun bindOpenPlatform(type: String,token: String) {
        mPresenter.bindOpenid(token, type)
    }

    companion object {

        /**
         * These strings are the type keys sent to the presenter. They are also matched against the
         * type_name of binding entries and the type passed back in the bind and unbind callbacks.
         */
        const val POTATO_TYPE = "potato"
        const val WE_CHAT_TYPE = "wechat"
        const val ALI_PAY_TYPE = "alipay"
        const val FACEBOOK_TYPE = "facebook"
        const val GOOGLE_TYPE = "google"

        /**
         * Starts the screen from any Context with a plain Intent and no extras.
         */
        fun start(context: Context) {
            Intent(context, LoginSettingActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }
}
