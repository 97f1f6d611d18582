/*
 * Turns a raw JSON login response into a stored Account and refreshes the account-related local
 * data. loginTransform wraps a login Observable: it parses the response's data object, registers
 * the account with the application, reloads the related-account list and its permissions into the
 * database, and writes the login preferences. The reload is a synchronous network call made inside
 * map, so it runs on whatever thread executes that step.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.database.model.Purview
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import org.json.JSONObject

/**
 * The default login type is read from the login_type preference each time the transform is built
 * without an argument.
 */
fun BaseMvpBridgePresenterImpl<*>.loginTransform(loginType: Int = SPUtils.getInstance().getInt("login_type")): ObservableTransformer<JsonObject, Account> {
    return ObservableTransformer {
        it.flatMap {
            // Only the "data" object is parsed; the Gson JsonObject is converted to org.json by
            // going through its string form.
            Observable.just(Account.parse(JSONObject(it.toString()).optJSONObject("data")))
        }
            .map {
                val isExistUser = !it.isFirstLogin

                //更新或保存账户
                LemaPayApplication.getInstance().updateAccount(it, isExistUser)
                //刷新用户的远程权限变更
                refreshLoginData()
                // The account is saved locally only when the response marks it as not a first
                // login.
                if(isExistUser){
                    it.save()
                }
                // loginType is set after the save and before setLoginSp, so the preferences
                // receive the value passed in.
                it.loginType=loginType
                AccountUtils.setLoginSp(it)
                it
            }
            .compose(applyNetworkSchedulers())
    }
}

fun refreshLoginData() {
    cacheAccountList()
    onLoginComplete()
}

fun onLoginComplete() {
}


//加载账号设备列表
fun cacheAccountList() {
    // A blocking request; a null body throws here, and inside map that becomes an error in the
    // login stream.
    val accountList = ApiManager.lemapPayService.getRelationListCall().execute().body()!!.data.list
    // Both caches are cleared and refilled inside one transaction, so the old rows are replaced
    // together with the new ones.
    AwesomeDataBase.getInstance(UIUtil.getContext()).runInTransaction {
        Purview.clearDiskCache()
        SwitchAccountModel.clearDiskCache()
        accountList.forEach {
            it.save()
            // Each account's purviews are converted through toString into a JSONObject and linked
            // to that account's uid, and the manager name and code are copied onto the record.
            val purviewBody = JSONObject(it.purviews.toString())
            val purview = Purview(purviewBody, it.uid)
            purview.manager_name = it.manager_name
            purview.manager_code = it.manager_code
            //入库前打印所有权限 记得打印要加判断
            LogUtils.file("devtrace", "登陆回来的权限=" + purview.toString())
            purview.save()
        }

    }
}
