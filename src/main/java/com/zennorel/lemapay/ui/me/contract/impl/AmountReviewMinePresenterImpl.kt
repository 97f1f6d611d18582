/*
 * Asks the service whether an amount application exists and reports the answer to the view as a
 * boolean; any failure is reported as false, followed by the error message.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.AmountReviewMineContract

class AmountReviewMinePresenterImpl : BaseMvpBridgePresenterImpl<AmountReviewMineContract.View>(),
    AmountReviewMineContract.Presenter {
    override fun getApplyAmount() {
        // Only an is_apply value of exactly 1 counts as applied, so 0 or 2 both yield false.
        bridgeSubscribe(
            ApiManager.lemapPayService.getApplyShow().compose(applyComputeSchedulers()),
            onNext = {
                mView?.getApplyAmountSuccess(1 == it.data.is_apply)
            },
            onError = {
                mView?.getApplyAmountSuccess(false)

                mView?.showError(it.message)
            }
        )
    }
}
