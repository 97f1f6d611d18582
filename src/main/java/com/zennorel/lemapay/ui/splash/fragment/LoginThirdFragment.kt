/*
 * Shows the four third-party login buttons and runs the sign-in flow for whichever one the user
 * taps, ending every successful flow in mPresenter.login with a provider type code.
 * bindThirdStates sets which buttons are visible and stores the WeChat and Alipay app ids. Results
 * come back by three routes. Facebook and Google results arrive through onActivityResult, Alipay's
 * through the callback given to AliPayLoginUtils, and WeChat's as a WeChatAuthEvent on the
 * EventBus. That event is only received between onActivityCreated and onDestroyView.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.util.ThirdPartUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.event.WeChatAuthEvent
import com.zennorel.lemapay.ui.splash.model.ThirdStateModel
import com.zennorel.lemapay.util.AliPayLoginUtils
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.util.GoogleLoginUtils
import com.zennorel.lemapay.util.WeChatHelper
import com.blankj.utilcode.util.ToastUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.util.Arrays
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.fragment_login_third)
class LoginThirdFragment : BaseLoginFragment() {

    /**
     * Resolved on first access from the fragment's view. The view must already exist then, because
     * the cast of a null result to View throws.
     */
    private val mIvWeChat: View by lazy {
        view?.findViewById<View>(R.id.mIvWeChat) as View
    }

    private val mIvAliPay: View by lazy {
        view?.findViewById<View>(R.id.mIvAliPay) as View
    }

    private val mIvFaceBook: View by lazy {
        view?.findViewById<View>(R.id.mIvFaceBook) as View
    }

    private val mIvGoogle: View by lazy {
        view?.findViewById<View>(R.id.mIvGoogle) as View
    }

    private var weChatHelper: WeChatHelper? = null
    private var aliPayLoginUtils: AliPayLoginUtils? = null
    private var callbackManager: CallbackManager? = null
    private var googleLoginUtils: GoogleLoginUtils? = null

    /**
     * Both stay empty until bindThirdStates runs. Each helper reads its id only when it is first
     * built, so a later change does not reach a helper that already exists.
     */
    private var weChatAppId: String = ""
    private var aliPayAppId: String = ""

    /**
     * Passes a third-party credential to the presenter.
     * type: 6 WeChat, 7 Alipay, 8 Facebook, 9 Google
     */
    private fun loginThirdParty(type: Int, value: String, extra: String = "") {
        mPresenter.login(type, value, extra = extra)
    }

    private fun fetchFacebookProfile(token: AccessToken) {
        // The access token string is sent with type 8, and the profile picture URL goes along as
        // the extra argument.
        val request = GraphRequest.newMeRequest(token) { `object`, _ ->
            if (`object` != null) {
                val headUrl =
                        `object`.optJSONObject("picture").optJSONObject("data").getString("url")
                loginThirdParty(8, token.token, headUrl)
            }
        }
        val parameters = Bundle()
        // Many fields are requested, but only picture.data.url is read in the callback above.
        parameters.putString("fields",
                "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone," +
                        "age_range,first_name,last_name")
        request.parameters = parameters
        // Returns at once, so loginThirdParty runs later, when the Graph response arrives.
        request.executeAsync()
    }

    private fun startAliPayLogin() {
        if (ThirdPartUtil.isAlipayInstalled(requireContext())) {
            // Built once and reused on later taps. Its success callback passes the returned value
            // on with type 7.
            if (aliPayLoginUtils == null) {
                aliPayLoginUtils =
                        AliPayLoginUtils(requireActivity(), aliPayAppId) { loginThirdParty(7, it) }
            }
            aliPayLoginUtils!!.login()
        } else {
            ToastUtils.showShort(
                    R.string.no_install_alipay.getStringResource(requireActivity()))
        }
    }

    private fun startGoogleLogin() {
        if (googleLoginUtils == null) {
            googleLoginUtils = GoogleLoginUtils(requireActivity())
        }

        googleLoginUtils?.apply {
            // Without Play services, only a toast is shown and no sign-in is tried. The Google
            // result is handled in onActivityResult under RC_SIGN_IN.
            if (isPlayServicesAvailable()) {
                checkLastAccount()
            } else {
                ToastUtils.showShort(
                        R.string.login_not_google_service.getStringResource(requireActivity()))
            }
        }
    }

    private fun startWeChatLogin() {
        if (weChatHelper == null) {
            weChatHelper = WeChatHelper(requireActivity(), weChatAppId)
        }

        if (weChatHelper!!.isWeChatInstalled()) {
            weChatHelper!!.sendAuthRequest()
        } else {
            ToastUtils.showShort(
                    R.string.no_install_wechat.getStringResource(requireActivity()))
        }
    }

    private fun initData() {
        // Must be created before any Facebook result reaches onActivityResult. Until then,
        // callbackManager is null and the forwarding call there is skipped.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
                .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult?) {
                        if (result?.accessToken != null) {
                            fetchFacebookProfile(result.accessToken!!)
                        }

                    }

                    // A cancelled Facebook login is ignored without any message.
                    override fun onCancel() {
                    }

                    override fun onError(e: FacebookException?) {
                        // Falls back to the localized auth-failure text when the exception or its
                        // message is null.
                        ToastUtils.showShort(e?.message
                                ?: R.string.errcode_auth_fail.getStringResource(context))
                    }
                })
    }

    /**
     * 绑定数据
     */
    fun bindThirdStates(model: ThirdStateModel) {
        // An entry whose auth_type matches none of the four strings is ignored. If two entries
        // share a type, the later one wins, for both visibility and app id.
        model.list.forEach {
            when (it.auth_type) {
                "google" -> mIvGoogle.setVisible(it.isOpen)
                "face_book" -> mIvFaceBook.setVisible(it.isOpen)
                "wechat" -> {
                    mIvWeChat.setVisible(it.isOpen)
                    weChatAppId = it.app_id
                }
                "alipay" -> {
                    mIvAliPay.setVisible(it.isOpen)
                    aliPayAppId = it.app_id
                }
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Paired with the unregister call in onDestroyView, so WeChat events only reach this
        // fragment while its view exists.
        EventBusCompat.registerSubscriber(this)

        mIvWeChat.setOnClickListener {
            startWeChatLogin()
        }

        mIvAliPay.setOnClickListener {
            startAliPayLogin()
        }

        mIvFaceBook.setOnClickListener {
            LoginManager.getInstance()
                    .logInWithReadPermissions(this, Arrays.asList("public_profile"))
        }

        mIvGoogle.setOnClickListener {
            startGoogleLogin()
        }

        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook callback manager first, whatever the request code or
        // result code.
        callbackManager?.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are dropped without a message.
        if (Activity.RESULT_OK == resultCode) {
            // Google is handled only for RESULT_OK with the matching request code. A missing id
            // token sends nothing.
            if (requestCode == GoogleLoginUtils.RC_SIGN_IN) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)

                task.result?.idToken?.let {
                    loginThirdParty(9, it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     *  wechat 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWechat(event: WeChatAuthEvent) {
        // Inside this block, an empty or null WeChat code is dropped. A non-empty code is sent
        // with type 6.
        activity?.runIfNetworkConnected {
            if (!TextUtils.isEmpty(event.code)) {
                loginThirdParty(6, event.code)
            }
        }
    }
}
