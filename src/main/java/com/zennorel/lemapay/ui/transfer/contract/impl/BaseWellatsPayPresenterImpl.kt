/*
 * Base presenter for wallet-payment screens: each request goes to lemapPayService, runs on network
 * schedulers and is subscribed through bridgeSubscribe, so results and errors reach the view only
 * if one is attached.
 */
package com.zennorel.lemapay.ui.transfer.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.transfer.contract.BaseWalletsPayContract

open class BaseWellatsPayPresenterImpl<V:BaseWalletsPayContract.View>: BaseMvpBridgePresenterImpl<V>(), BaseWalletsPayContract.Presenter<V> {


    /**
     * 获取支付分组
     */
    override fun payGroup(amount: String, currency_code: String, tmp_pid: String) {
        mView?.loading()
        var observable = ApiManager.lemapPayService.getPayGroup(amount, currency_code, tmp_pid).compose(applyNetworkSchedulers())

        // On success the groups are shown before loading is cleared; on failure the error is shown
        // and loading is cleared with both hideLoading and unloading.
        observable.bridgeSubscribe({ bean ->
            mView?.showPayGroup(bean.data)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.hideLoading()
            mView?.unloading()
        })
    }

    /**
     * 检查钱包
     */
    fun checkWallets(tmp_pid: String) {
        // No loading state is shown here, so the view gets only the wallet result or an error
        // message.
        var observable = ApiManager.lemapPayService.checkWallets(tmp_pid).compose(applyNetworkSchedulers())

        observable.bridgeSubscribe({ bean ->
            mView?.checkWallets(bean.data)
        }, {
            mView?.showError(it.message)
        })
    }

}
