package com.zennorel.lemapay.plugin.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.plugin.contract.LMAuthH5Contract

class LMAuthH5Impl : BaseMvpBridgePresenterImpl<LMAuthH5Contract.View>(), LMAuthH5Contract.Presenter {

    override fun getLMAuthH5Url(appId: String, scope: String, state: String) {
        getMView()?.showLoading()
        val observable = ApiManager.getLMAuthService().getLMAuthH5Url(appId, scope, state).retry(2)
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(
            observable = observable,
            onNext = {
                getMView()?.showH5Page(it.data)
                getMView()?.unloading()
            },
            onError = {
                getMView()?.unloading()
                getMView()?.showError(it.message)
            })
    }

    override fun getLMAuthCode(url: String) {
        getMView()?.showLoading()
        val observable = ApiManager.getLMAuthService().getLMCodeByUrl(url)
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(
            observable = observable,
            onNext = {
                getMView()?.showAuthCode(it)
                getMView()?.unloading()
            },
            onError = {
                getMView()?.unloading()
                getMView()?.showErrorWithCode(it.message,it.code)
            })
    }
}
