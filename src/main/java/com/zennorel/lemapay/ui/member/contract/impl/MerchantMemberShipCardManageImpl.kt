/*
 * Presenter that fetches the merchant's membership information and passes the reply's data to its
 * view through the shared simple subscription helper.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MerchantMembershipManageContract

class MerchantMemberShipCardManageImpl : BaseMvpBridgePresenterImpl<MerchantMembershipManageContract.View>(), MerchantMembershipManageContract.Presenter {


    override fun getMerchantMembershipInfo() {
        val observable = ApiManager.lemapPayService.getMerchantMembership()
        // Applies the network schedulers and the default error handling
        observable.simpleBridgeSubscribe {
            // Failures never reach this callback, and this presenter neither shows nor clears a
            // loading state.
            mView?.getMerchantMembershipInfoSuccess(it.data)
        }
    }


}
