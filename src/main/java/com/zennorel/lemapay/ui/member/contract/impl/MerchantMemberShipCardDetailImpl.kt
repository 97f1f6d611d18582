/*
 * Presenter that fetches the merchant membership card detail for its view. It marks the view as
 * loading, runs the request through the base class's scheduler transformer, and reports either the
 * data or the error message.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MerchantMembershipDetailContract

class MerchantMemberShipCardDetailImpl : BaseMvpBridgePresenterImpl<MerchantMembershipDetailContract.View>(), MerchantMembershipDetailContract.Presenter {

    override fun getMerMembershipDetail() {
        mView?.loading()
        val api = ApiManager.lemapPayService.getMembershipDataDetail()
                .compose(applyComputeSchedulers())
        bridgeSubscribe(api, {
            mView?.unloading()
            mView?.getMerMembershipDetailDataSuccess(it.data)
        }, {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }
}
