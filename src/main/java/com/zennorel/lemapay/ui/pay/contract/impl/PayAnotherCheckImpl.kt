/*
 * Asks payService to check a pay-for-another request for an order and shop, then reports the
 * result. A response that arrives but is not successful is shown as a message from its code, not
 * as an error. Both paths clear loading.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.pay.contract.PayAnotherCheckContract

class PayAnotherCheckImpl : BaseMvpBridgePresenterImpl<PayAnotherCheckContract.View>(), PayAnotherCheckContract.Presenter {
    override fun checkPayAnother(order_id: String, shop_id: String, pay_uid: String, extraInfo: String?, tmp_pid: String) {
        mView?.loading()
        ApiManager.payService.requestElsePay(order_id, shop_id, pay_uid, extraInfo, tmp_pid)
            .compose(applyNetworkSchedulers())
            .bridgeSubscribe({
                if (it.isSuccess) {
                    mView?.showCheckResult(it.data)
                } else {
                    // The response code, not a message string, is passed to showMessage.
                    mView?.showMessage(it.code)
                }
                mView?.unloading()
            }, {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

}
