/*
 * Sends the registration and login requests for the settings screens and reports each outcome to
 * the view. Each method shows the view's loading state, builds the request parameters, calls
 * ApiManager.userSettingService and passes the resulting Observable to bridgeSubscribe with a
 * success callback and an error callback, both of which end with unloading. Account-returning
 * calls go through loginTransform, while checkRoles uses applyNetworkSchedulers instead. Every
 * view call goes through mView?, so it is skipped while no view is attached.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.RegisterContract
import com.zennorel.lemapay.ui.splash.contract.impl.loginTransform
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel

import io.reactivex.Observable

class RegisterPresenterImpl : BaseMvpBridgePresenterImpl<RegisterContract.View>(), RegisterContract.Presenter {

    override fun register(loginType: Int,
                          account: String,
                          areaCode: String,
                          verifyCode: String,
                          password: String,
                          parentcode: String,
                          parentname: String,
                          type: Int,
                          teamName: String) {
        mView?.loading()
        // LinkedHashMap keeps insertion order, so the parameters are sent in the order they are
        // put below.
        val map: HashMap<String, String> = LinkedHashMap()
        // A loginType of 2 sends the account as an email; any other value sends it as a phone
        // number together with its area code.
        if (2 == loginType) {
            map["email"] = account
        } else {
            map["phone"] = account
            map["phone_area_code"] = areaCode
        }
        map["ver_code"] = verifyCode
        map["password"] = password
        // The login type is sent as text, so a loginType of 1 becomes "1".
        map["by"] = "$loginType"
        // The flag follows the invite code alone: an empty parentcode sends "0" and any non-empty
        // one sends "1", even if parentname is empty.
        var tag = 0
        if (parentcode.isNotEmpty()) {
            tag = 1
        }
        map["has_pareant"] = tag.toString()//1.添加直属上师 0.不添加
        map["parentcode"] = parentcode//邀请码
        map["parentname"] = parentname//邀请人
        map["type"] = "$type"
        // A type of 2 sends teamName under "nickname"; every other type sends it under
        // "short_name".
        if (type == 2) {
            map["nickname"] = teamName
        } else {
            map["short_name"] = teamName
        }
        val observable: Observable<Account> = ApiManager.userSettingService
            .register(map)
            .compose(loginTransform(loginType))
        bridgeSubscribe(observable, {
            mView?.onAccountSaved(it)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    /**
     * Registers through a third-party access token instead of a code and password. "by" is fixed
     * to "4", and teamName always goes to "short_name" whatever the type.
     */
    override fun register(access_token: String, third_type: String, type: Int, parentcode: String, parentname: String, teamName: String) {
        mView?.loading()
        val map: HashMap<String, String> = LinkedHashMap()
        var tag = 0
        if (parentcode.isNotEmpty()) {
            tag = 1
        }
        map["has_pareant"] = tag.toString()//1.添加直属上师 0.不添加
        map["parentcode"] = parentcode//邀请码
        map["parentname"] = parentname//邀请人
        map["type"] = "${type}"
        map["short_name"] = teamName
        map["access_token"] = access_token
        map["third_type"] = third_type
        map["by"] = "4"
        val observable: Observable<Account> = ApiManager.userSettingService
            .register(map)
            .compose(loginTransform())
        bridgeSubscribe(observable, {
            // Only this third-party path shows a success message before handing over the saved
            // account.
            mView?.showMessage(R.string.register_success)
            mView?.onAccountSaved(it)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun checkRoles(map: Map<String, String>) {
        mView?.loading()
        val observable: Observable<ResultBean<PackingRegRoleModel>> = ApiManager.userSettingService
            .checkRegisterExists(map)
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            // This is true only when group_labels is non-null and non-empty. For example, null or
            // an empty list goes to onCodeSent, while one label goes to onRoleSelected.
            if (!(it.data.group_labels?.isEmpty() ?: true)) {
                mView?.onRoleSelected(it.data)
            } else {
                mView?.onCodeSent()
            }
            mView?.unloading()
        }, {
            // Error code -10100 is routed to onCodeSent, the same callback used when no group
            // labels are returned.
            when (it.code) {
                -10100 -> mView?.onCodeSent()
                else -> mView?.showError(it.message)
            }
            mView?.unloading()
        })
    }

    override fun tokenLogin(token: String) {
        mView?.loading()
        val observable: Observable<Account> = ApiManager.userSettingService
            .tokenLogin(token)
            .compose(loginTransform())
        bridgeSubscribe(observable, {
            mView?.onAccountRegistered(it)
            mView?.unloading()
        }, {
            // Error code -20200 passes the server message to noSetPassword instead of showing it
            // as an error.
            when (it.code) {
                -20200 ->
                    mView?.noSetPassword(it.message)
                else ->
                    mView?.showError(it.message)
            }
            mView?.unloading()
        })
    }

    override fun chooseRole(uid: String, userId: String, token: String) {
        mView?.loading()
        val observable: Observable<Account> = ApiManager.userSettingService
            .selectMember(uid,userId,token)
            .compose(loginTransform())
        bridgeSubscribe(observable, {
            mView?.onAccountRegistered(it)
            mView?.unloading()

        }, {
            mView?.showError(it.message)
            // A failed role selection both shows the error and calls onRegisterSuccess.
            mView?.onRegisterSuccess()
            mView?.unloading()
        })
    }

}
