/*
 * Presenter for the scan-code flow: each method builds a lemapPayService request, applies
 * applyNetworkSchedulers and routes the outcome through bridgeSubscribe to the view held in mView.
 * checkCredit, checkScanPay and getPayInfo show no loading and report failures only as a message.
 * createOrder alone wraps its request in loading and unloading, and on failure it calls
 * createOrderFail before showing the message.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.ScanCodeContract

class ScanCodeImpl : BaseMvpBridgePresenterImpl<ScanCodeContract.View>(), ScanCodeContract.Presenter {

    override fun checkCredit() {
        val checkCredit = ApiManager.lemapPayService.checkCredit()
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(checkCredit, {
            // Only a state of exactly 1 counts as available; every other value goes to
            // checkLebeiUnavailable.
            if (it.data.state == 1) {
                mView?.checkLebeiAvailable()
            } else {
                mView?.checkLebeiUnavailable()
            }
        }, {
            mView?.showError(it.message)
        })
    }

    override fun checkScanPay(orerId: String) {
        val checkSacnPay = ApiManager.lemapPayService.checkScanPay(orerId)
                .compose(applyNetworkSchedulers())
        // The reply body is not read, so any successful response marks the order valid.
        bridgeSubscribe(checkSacnPay, {
            mView?.orderValid()
        }, {
            mView?.showError(it.message)
        })
    }

    override fun createOrder(shop_id: String?, currency_code: String?, amount: String?, order_info: String?, qr_code: String?) {
        mView?.loading()
        // The last three arguments are always sent as empty strings.
        val createOrder = ApiManager.lemapPayService.createPayOrder(shop_id, currency_code, amount, order_info, qr_code, "", "", "")
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(createOrder, {
            mView?.createOrderSuccess(it.data)
            mView?.unloading()
        }, {
            mView?.createOrderFail()
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun getPayInfo(url: String) {
        val getPayInfo = ApiManager.lemapPayService.getPayInfo(url)
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(getPayInfo, {
            mView?.getPaySuccess(it.data)
        }, {
            mView?.showError(it.message)
        })
    }
}
