/*
 * Loads the detail of one coupon for a bill id and hands it to the detail view. The view shows a
 * loading state while the request runs.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MembershipCardCenterContract

class CouponDetailImpl : BaseMvpBridgePresenterImpl<MembershipCardCenterContract.CouponDetailView>(), MembershipCardCenterContract.CouponDetailPresenter {

    override fun loadCouponDetail(bill_id: String) {
        mView?.loading()
        val observable = ApiManager
                .lemapPayService
                .getCouponDetail(bill_id)
                .compose(applyComputeSchedulers())
        // Each outcome first ends the loading state. Success passes only the response's data, and
        // failure passes the error message to showError.
        observable.bridgeSubscribe(onNext = { model ->
            mView?.unloading()
            mView?.getCouponDetailSuccess(model.data)
        }, onError = {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }
}
