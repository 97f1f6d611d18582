/*
 * Turns the view's login, password-reset, account-check and phone-binding actions into network
 * calls and reports each result back to the view. Each request first calls loading(), then builds
 * a string map or argument list and subscribes. Responses that end in a login go through
 * subscribeLogin, which applies loginTransform and sorts failures by exception type. Some calls
 * chain into others: resetting a forgotten password then logs in with the new password, and a
 * successful phone bind calls checkPhoneAccount. Only checkAccountInvalid keeps its own
 * disposable; the other requests use bridgeSubscribe or addSubscription.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import android.text.TextUtils
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.core.error.ApiException
import com.zennorel.core.error.DeviceLoginException
import com.zennorel.core.error.OtherException
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.impl.VerifyCodePresenterImpl
import com.zennorel.lemapay.ui.splash.contract.LoginContract
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * des:loginPresenter
 *
 */
class LoginPresenterImpl : VerifyCodePresenterImpl<LoginContract.View>(), LoginContract.Presenter {


    private fun handleApiError(view: BaseMvpView, e: ApiException, account: String = "") {
        // Sends each error code to one view callback. -10102 and -20108 both go to
        // onErrorPassword, with false and true as its first argument. -20119 goes to
        // noBindContact, -20200 to onIKnowTip and -1 to checkAccountNoInvalid. Every other code,
        // -10100 included, goes to showError with the server message.
        when (e.code) {
            //未注册
            -10100 -> {
                // -10100 means the account is not registered; the view shows the server message.
                mView?.showError(e.message)
            }

            //密码错误
            -10102 -> mView?.onErrorPassword(false, e.message)

            -20108 -> mView?.onErrorPassword(true, e.message)

            -20119 -> mView?.noBindContact(e.message)
            -20200 -> mView?.onIKnowTip(e.message)
            -1 -> mView?.checkAccountNoInvalid(e.message)
            else -> mView?.showError(e.message)
        }
    }

    override fun login(
        loginType: Int,
        account: String,
        password: String,
        avatar: String,
        verCode: Boolean
    ) {
        mView?.loading()
        var map = mutableMapOf<String, String>()
        // Types 6, 7 and 9 are code-based third-party logins, and 8 and 3 are token-based ones;
        // all five send login_type "4". Any other type sends the account and its own number.
        // Example: loginType 2 with verCode true gives {account, login_type="2",
        // ver_code=password}.
        when (loginType) {
            6, 7, 9 -> {
                map["login_type"] = "4"
                when (loginType) {
                    6 -> map["type"] = "wechat"
                    7 -> map["type"] = "alipay"
                    9 -> map["type"] = "google"
                }
                map["code"] = account
            }
            8, 3 -> {
                map["login_type"] = "4"
                when (loginType) {
                    3 -> map["type"] = "potato"
                    8 -> map["type"] = "facebook"
                }
                map["access_token"] = account
            }
            else -> {
                map["account"] = account
                map["login_type"] = loginType.toString()
                if (verCode) {
                    map["ver_code"] = password
                } else {
                    map["password"] = password
                }
            }
        }
        // account and avatar are passed on so the failure handler can start a potato registration
        // or use the avatar in the bind-phone screen.
        subscribeLogin(ApiManager.lemapPayService.login(map), loginType, account, avatar)
    }

    override fun switchLoginMode(account: String, email: Boolean) {
        mView?.loading()
        // Sends type 2 for email and 1 otherwise. AccountBindMapper copies the response msg, and
        // the email flag as isForgetPsw, into the model. A response with no data makes the mapper
        // throw, and that error reaches onError.
        bridgeSubscribe(ApiManager.userSettingService.sendVerificationCodeBefore(account, if (email) 2 else 1)
            .map(AccountBindMapper(email)).compose(applyNetworkSchedulers()), onNext = { bean ->
            mView?.unloading()
            mView?.checkAccountBindSuccess(bean)
        }, onError = { e ->
            mView?.unloading()
            mView?.showMessage(e.message)
        })
    }


    override fun checkPhoneAccount(pid: String, uid: String, token: String) {
        mView?.loading()
        // Uses loginType 1 and the default empty account, so the potato-registration branch in
        // subscribeLogin cannot run for this call.
        subscribeLogin(ApiManager.userSettingService.selectMember(pid, uid, token), 1)
    }

    override fun checkAccountInvalid(account: String, accountType: Int) {
        mView?.loading()
        // The previous check is disposed before a new one starts, so only the latest check can
        // update the view.
        disposable?.dispose()
        disposable = null
        disposable = ApiManager.userSettingService.checkAccountExists(account, accountType).compose(applyNetworkSchedulers())
                .subscribe({ bean ->
                    mView?.unloading()
                    mView?.checkAccountInvalidSuccess(bean.data)
                }, { e ->
                    mView?.unloading()
                    // Errors that handleHttpError turns into an ApiException go through
                    // handleApiError with the default empty account.
                    handleHttpError(e) { ex ->
                        mView?.let { handleApiError(it, ex) }
                    }
                })
    }

    override fun checkAccountExists(newPassword: String, model: AccountExistsModel) {
        mView?.loading()
        var map = mutableMapOf<String, String>()
        map["verify_type"] = model.login_type.toString()
        map["ver_code"] = model.tempSMSCode
        map["new_password"] = newPassword
        // Only login types 1, 2 and 3 add contact fields. Any other value sends just verify_type,
        // ver_code and new_password.
        when (model.login_type) {
            //手机
            1 -> {
                map["phone_area_code"] = model.areaCodeFirst
                map["phone"] = model.account
            }
            //邮箱
            2 -> {
                map["email"] = model.account
            }
            //potato
            3 -> {
                map["potato_area_code"] = model.area_code.toString()
                map["potato"] = model.account
            }
        }


        // After the reset succeeds, the loading text is replaced rather than cleared. It then logs
        // in with loginAccount, the new password and the same login_type, and subscribeLogin calls
        // unloading when that finishes.
        bridgeSubscribe(
            ApiManager.userSettingService.resetForgotPassword(map).compose(
                applyNetworkSchedulers()
            ), onNext = {
                mView?.loading(getStringResource(R.string.login_reset_psw_loading))

                var map = mutableMapOf<String, String>()
                map["account"] = model.loginAccount
                map["password"] = newPassword
                map["login_type"] = model.login_type.toString()
                subscribeLogin(
                    ApiManager.lemapPayService.login(map),
                    model.login_type
                )

            }, onError = { e ->
                mView?.unloading()
                mView?.showMessage(e.message)
            })

    }

    override fun bindPhone(
        phone_area_code: String,
        phone: String,
        ver_code: String,
        by: String,
        code: String,
        login_type: String,
        third_type: String,
        openId: String?,
        headImgUrl: String?,
        nickName: String?,
    ) {

        mView?.loading()
        var map = mutableMapOf<String, String>()
        map["phone_area_code"] = phone_area_code
        map["phone"] = phone
        map["ver_code"] = ver_code
        map["by"] = by
        map["code"] = code
        map["login_type"] = login_type
        map["third_type"] = third_type
        // open_id, nickname and headimgurl are sent only when they are non-null.
        openId?.let {
            map["open_id"] = it
        }
        nickName?.let {
            map["nickname"] = it
        }
        headImgUrl?.let {
            map["headimgurl"] = it
        }
        // A thirdly_status of "-102" stops the flow and asks the user to confirm. Otherwise any
        // thirdly_msg is shown and checkPhoneAccount is called with the first group label's uid
        // (or "" if there is none) plus uid and token. Loading stays shown until that login
        // finishes.
        addSubscription(
            ApiManager.userSettingService.checkRegisterExists(map).compose(applyNetworkSchedulers())
                .subscribe({ bean ->
                    if (!TextUtils.isEmpty(bean.data.thirdly_status) && bean.data.thirdly_status == "-102") {
                        mView?.unloading()
                        mView?.onUserConfirm(bean.data)
                    } else {
                        if (!TextUtils.isEmpty(bean.data.thirdly_msg)) mView?.showMessage(bean.data.thirdly_msg)
                        checkPhoneAccount(
                            bean.data.group_labels?.firstOrNull()?.uid ?: "",
                            bean.data.uid, bean.data.token
                        )
                    }
                }, { e ->
                    handleHttpError(e) { ex ->
                        mView?.showError(ex.message)
                    }
                    // unloading runs after every failure, including errors that handleHttpError
                    // does not pass to the lambda.
                    mView?.unloading()
                })
        )
    }

    fun register(accessToken: String, thirdType: String, by: Int) {
        mView?.loading()
        var map = mutableMapOf<String, String>()
        // The by argument is sent as "type", while the "by" field is always "4". For a potato
        // registration from subscribeLogin this gives type "2" and third_type "potato".
        map["type"] = by.toString()
        map["access_token"] = accessToken
        map["third_type"] = thirdType
        map["by"] = "4"
        // loginTransform() gets no login type here. On success, register_success is shown before
        // loginSuccess.
        bridgeSubscribe(
            ApiManager.userSettingService.register(map).compose(loginTransform()), onNext = {
                mView?.showMessage(R.string.register_success)
                mView?.loginSuccess(it)
                mView?.unloading()
            }, onError = { e ->
                mView?.showError(e.message)
                mView?.unloading()
            })
    }

    /**
     * Set and cleared only by checkAccountInvalid.
     */
    private var disposable: Disposable? = null


    private fun subscribeLogin(
        observable: Observable<JsonObject>, loginType: Int, account: String = "", avatar: String = ""
    ) {
        // loginTransform(loginType) turns the raw JsonObject into the login result. Every failure
        // branch below ends with unloading.
        bridgeSubscribe(observable.compose(loginTransform(loginType)), onNext = {
            mView?.loginSuccess(it)
            mView?.unloading()
        }, onError = { ex ->
            when (ex) {
                is DeviceLoginException -> {
                    // The device-login error data goes unchanged to either the waiting screen
                    // (-20117) or the device-authorization screen (any other code).
                    if (ex.code == -20117) {
                        mView?.waitAuthorization(ex.data)
                    } else {
                        mView?.deviceAuthorization(ex.data)
                    }
                }
                is OtherException -> {
                    // The error data is parsed as JSON, with third_type and userinfo taken from
                    // its third_login object. The server's headimgurl is used when it is not
                    // empty, and the caller's avatar otherwise.
                    val jsonObject = JSONObject(ex.data).optJSONObject("third_login")
                    var type = jsonObject.optString("third_type");
                    val userinfo = jsonObject.optJSONObject("userinfo");
                    var headimgurl = userinfo.optString("headimgurl")
                    mView?.onBindPhone(type, account, if (TextUtils.isEmpty(headimgurl)) avatar else headimgurl, userinfo.optString("nickname"),
                        userinfo.optString("open_id"),
                        userinfo.optString("country_code"),userinfo.optString("phone"));
                }
                else -> {
                    // An unregistered (-10100) potato login with a non-empty token starts a
                    // registration. Every other error goes to handleApiError with the login
                    // account.
                    mView?.let {
                        // An unregistered potato login starts a registration with its access token.
                        if (loginType == 3 && account.isNotEmpty() && ex.code == -10100) register(account, "potato", 2)
                        else handleApiError(mView!!, ex, account)
                    }
                }
            }
            mView?.unloading()
        })
    }


}
