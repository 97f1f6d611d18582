/*
 * Presenter that loads the member card recharge records and hands them to its view. It signals
 * loading before the request starts and ends that state in whichever callback answers.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MembershipRechargeDataContract

class MemberShipRechargeRecordImpl : BaseMvpBridgePresenterImpl<MembershipRechargeDataContract.View>(), MembershipRechargeDataContract.Presenter {
    override fun getRechargeData() {
        mView?.loading()
        val api = ApiManager.lemapPayService.getMemberCardRecharge()
                .compose(applyComputeSchedulers())
        bridgeSubscribe(api, {
            // Both callbacks end the loading state before reporting, so the view leaves loading on
            // success and on error alike.
            mView?.unloading()
            mView?.getRechargeDataSuccess(it.data)
        }, {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }
}
