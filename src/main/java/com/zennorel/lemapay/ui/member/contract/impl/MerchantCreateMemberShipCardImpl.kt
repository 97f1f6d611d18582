/*
 * Presenter that asks the service to open a membership card and passes the reply's data to its
 * view.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MerchantCreateMembershipCardContract

class MerchantCreateMemberShipCardImpl : BaseMvpBridgePresenterImpl<MerchantCreateMembershipCardContract.View>(), MerchantCreateMembershipCardContract.Presenter {

    override fun createMembershipCard() {
        val observable = ApiManager.lemapPayService.openCard()
        // Applies the network schedulers and the default error handling
        observable.simpleBridgeSubscribe {
            // Only the success case is handled here, and unlike the record and detail presenters
            // no loading state is shown.
            mView?.createMembershipCardSuccess(it.data)
        }
    }
}
