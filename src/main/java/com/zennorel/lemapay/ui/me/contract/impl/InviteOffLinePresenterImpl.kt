/*
 * Backs the offline invite screen with two independent requests: one fetches the user's card
 * stats, and the other looks up a sub-account by uid. Each subscription is registered through
 * addSubscription. Results and errors reach the view through mView?, so they are dropped when the
 * view reference is null.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.InviteOffLineContract

class InviteOffLinePresenterImpl : BaseMvpPresenterImpl<InviteOffLineContract.View>(),InviteOffLineContract.Presenter{
    /**
     * Unlike findAccount, this call shows no loading indicator, so a failure here only surfaces
     * through showError.
     */
    override fun getMeCard() {
        addSubscription(ApiManager.lemapPayService.getMeCardStat()
            .compose(applyNetworkSchedulers())
            .subscribe({it ->
                mView?.getMeCardSuccess(it.data)
            },{
                it.handleHttpError {
                    mView?.showError(it.message)
                }
            }))
    }

    override fun findAccount(sub_uid: String) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.findAccountSub(subUid = sub_uid)
                .compose(applyNetworkSchedulers())
                .subscribe({it ->
                    mView?.findAccountSubSuccess(it.data)
                    mView?.unloading()
                }, {
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                    mView?.unloading()
                }))
    }
}
