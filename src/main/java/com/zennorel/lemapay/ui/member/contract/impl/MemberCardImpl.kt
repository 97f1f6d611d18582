/*
 * Presenter that fetches member card details and scanned payment info from the service and passes
 * each result's data to the view. The first block given to launchIO makes the request and hands
 * the data to the view inside dispatchMain. The second block reports the failure message through
 * showError.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MemberCardContract

class MemberCardImpl : BaseMvpPresenterImplV2<MemberCardContract.View>(), MemberCardContract.Presenter {

    override fun getMemberCard(id: String) {
        launchIO({
            val bean = ApiManager.lemapPayService.getMemberDetails(id)
            dispatchMain {
                mView.onMemberDetailsSuccess(bean!!.data)
            }
        }, {
            mView.showError(it.message)
        })
    }

    /**
     * The loading indicator started here is paired with unloading on both the success and the
     * failure path, so it does not stay on screen after the request ends.
     */
    override fun getPayInfo(url: String) {
        mView.loading()
        launchIO({
            val bean = ApiManager.lemapPayService.getScannerInfo(url)
            dispatchMain {
                mView.unloading()
                mView.getPaySuccess(bean!!.data)
            }
        }, {
            mView.unloading()
            mView.showError(it.message)
        })
    }
}
