/*
 * Fetches the third-party login settings, saves the app id of each wechat and alipay entry in
 * shared preferences, and then passes the whole result to the view. If the request fails, the view
 * shows its error layout instead.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.splash.contract.LoginV2Contract
import com.blankj.utilcode.util.SPUtils

class LoginV2Impl : BaseMvpPresenterImpl<LoginV2Contract.View>(), LoginV2Contract.Presenter {

    override fun getThirdLoginState() {
        addSubscription(ApiManager.userSettingService.thirdLogin()
                .compose(applyNetworkSchedulers())
                .subscribe ({
                    // 存入第三方登陆参数
                    it.data.list.forEach {
                        if (it.auth_type == "wechat") {
                            SPUtils.getInstance().put("we_chat_app_id", it.app_id)
                        }
                        if (it.auth_type == "alipay") {
                            SPUtils.getInstance().put("ali_pay_app_id", it.app_id)
                        }
                    }
                    // The view is told only after the ids are written, so anything it starts can
                    // already read them.
                    mView?.getThirdLoginStateSuccess(it.data)
                },{
                    handleHttpError(it, false) {
                        mView?.showErrorLayout()
                    }
                })
        )
    }
}
