/*
 * Presenter for the screen after payment. requestPaySuccess claims a coupon for the bill. On
 * success it shows a success message and a tip keyed by the bill id; otherwise it shows the error
 * text.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.model.BeforePayCouponBean
import com.zennorel.lemapay.ui.pay.contract.PaySuccessContract

class PaySuccessImpl : BaseMvpBridgePresenterImpl<PaySuccessContract.View>(), PaySuccessContract.Presenter {


    override fun requestPaySuccess(bill_id: String, type: Int) {
        mView?.loading()
      
        var observeble =ApiManager.lemapPayService.getCoupon(bill_id,type)
            .compose(applyComputeSchedulers())

        bridgeSubscribe(
            observeble,
            onNext = {
                // 成功领取
                mView?.unloading()
                mView?.showMessage(R.string.pull_success)
                mView?.showTip(bill_id)
            },
            onError = {
                mView?.unloading()
                mView?.showError(it.message)
            }
        )


    }

    /**
     * Callable object holding the presenter, shaped as a success handler for a before-pay coupon
     * result. It passes the result data to showCoupon.
     */
    internal class AfterPayCouponSuccess(val presenter: PaySuccessImpl) : (ResultBean<BeforePayCouponBean>) -> Unit{
        override fun invoke(it: ResultBean<BeforePayCouponBean>) {
            presenter.mView?.showCoupon(it.data)
        }
    }

    /**
     * Error counterpart to the handler above. It ignores the exception and falls back to showing
     * the plain pay success view.
     */
    internal class AfterPayCouponError(val presenter: PaySuccessImpl) : (ApiException) -> Unit{
        override fun invoke(it: ApiException) {
            presenter.mView?.showPaySuccess()
        }
    }


}
