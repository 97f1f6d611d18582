/*
 * Presenter that sends a sign's per-payment and per-day amount limits to the user settings
 * service. It shows loading while the request runs and reports success or the error message to the
 * view.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.pay.contract.PaySignSetLimitContract

class PaySignSetLimitPresenterImpl : BaseMvpBridgePresenterImpl<PaySignSetLimitContract.View>(), PaySignSetLimitContract.Presenter {


    /**
     * The amounts are passed on unchanged as strings, and no parsing or range check happens here.
     */
    override fun setSignAmount(sign_id: String, once_amount: String, per_day_amount: String) {
        mView?.loading()
        var observeble = ApiManager.userSettingService
            .setSignAmount(sign_id, once_amount, per_day_amount)
            .compose(applyNetworkSchedulers())


        bridgeSubscribe(
            observeble,
            onNext = {
                mView?.setSignAmountSuccess()
                mView?.unloading()
            },
            onError = {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }


}
