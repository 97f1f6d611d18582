/*
 * Loads a member's info and subscription lists by memberId from ApiManager.userSettingService and
 * reports them to the attached view. Each request runs inside launchIO and posts its success
 * callback through dispatchMain; on error the view gets the failure callback first, then the error
 * message.
 */
package com.zennorel.lemapay.ui.resetpassword.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.resetpassword.contract.VipInfoContract
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel

class ViewInfoImpl : BaseMvpPresenterImplV2<VipInfoContract.View>(), VipInfoContract.Presenter {
    override fun getMemberInfo(memberId: String) {
        launchIO(onNext = {
            val bean = ApiManager.userSettingService.getMemberInfo(memberId)
            dispatchMain {
                // A data value of any other type throws ClassCastException at this cast.
                mView.getMemberInfoSuccess(bean.data as CheckAccountModel)
            }
        }, onError = {
            mView.getMemberInfoFail()
            mView.showError(it.message)
        })
    }

    override fun getMemberSub(memberId: String, type: Int) {
        launchIO(onNext = {
            val bean = ApiManager.userSettingService.getMemberSubs(memberId, type)
            dispatchMain {
                // The requested type goes back unchanged with the list.
                mView.getMemberSubSuccess(bean.data.list, type)
            }
        }, onError = {
            mView.getMemberSubFail()
            mView.showError(it.message)
        })
    }

}
