/*
 * Builds a receive-payment QR code: the receive-URL response is mapped to a QR image on compute
 * schedulers, and the response model is captured in a local so the success callback can pass both
 * to the view.
 */
package com.zennorel.lemapay.ui.transfer.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.utils.QRCodeCreateUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.transfer.contract.ReceiverCodeContract
import com.zennorel.lemapay.ui.transfer.model.ReceiveCodeModel

class ReceiverCodePresenterImpl : BaseMvpBridgePresenterImpl<ReceiverCodeContract.View>(), ReceiverCodeContract.Presenter {

    override fun generateReceiveCode(action: String, amount: String, currency_code: String, code: String?, lang: Int) {
        mView?.loading()

        var element: ReceiveCodeModel? = null
        // action must parse as an Int; a non-numeric value throws before any request starts, so
        // the error callback never runs.
        val observable = ApiManager.payService.getReceiveUrl(action.toInt(), amount, currency_code, code, lang.toString())
                .map { bean ->
                    element = bean.data
                    QRCodeCreateUtil.createQRCode(bean.data.code_url)
                }
                .compose(applyComputeSchedulers())

        // 获取收款码
        observable.bridgeSubscribe({
            mView?.showReceiveCode(it, element!!)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.showErrorLayout()
            mView?.unloading()
        })
    }
}
