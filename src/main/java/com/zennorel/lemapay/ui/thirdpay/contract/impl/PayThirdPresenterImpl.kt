/*
 * Checks an online payment's status by order id: it shows a loading tip, then calls the pay
 * service on compute schedulers. On success or failure it hides the loading tip and hands the view
 * a result model.
 */
package com.zennorel.lemapay.ui.thirdpay.contract.impl

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.thirdpay.contract.PayThirdContract
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel

class PayThirdPresenterImpl : BaseMvpBridgePresenterImpl<PayThirdContract.View>(),
    PayThirdContract.Presenter {
    override fun checkOnlinepayStatus(orderId: String, errTip: String?) {
        mView?.run {
            // The view's context is forced non-null here, so this call needs an attached view that
            // has a context.
            loading(getStringResource(R.string.pay_check_pay_tip, mView?.getContext()!!))
        }
        val observable = ApiManager.lemapPayService.checkOnlinePayStatus(orderId).compose(
            applyComputeSchedulers()
        )
        observable.bridgeSubscribe(
            onNext =
            { b ->
                mView?.showPayResult(PayNorraRenResultModel(b.data.code, b.data.rate_amount))
                mView?.showMessage(b.msg)
                mView?.unloading()
            },
            onError =
            { t ->
                mView?.unloading()
                // for -10146 the caller's tip, when given, replaces the server message
                if(t.code == -10146){
                    mView?.showError(if (errTip.isNullOrEmpty()) t.message else errTip)
                }else{
                    mView?.showError(t.message)
                }
                mView?.showPayResult(PayNorraRenResultModel(t.code, ""))
            }
        )

    }
}
