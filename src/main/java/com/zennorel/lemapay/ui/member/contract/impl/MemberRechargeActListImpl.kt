/*
 * Paged list presenter for recharge events, plus a separate request for one id that shows a
 * loading indicator and reports back to the view.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MemberRechargeActListContract
import com.zennorel.lemapay.ui.member.model.RechargeEventModel

import io.reactivex.Observable

class MemberRechargeActListImpl : BaseRefreshImpl<RechargeEventModel, MemberRechargeActListContract.View>(),
        MemberRechargeActListContract.Presenter {

    override fun getRechargeEvents(id: String) {
        mView?.loading()
        // The stopCard request goes through applyComputeSchedulers before bridgeSubscribe. On
        // success the view gets onListRefreshed, and on failure it gets the error message;
        // unloading follows on both paths.
        bridgeSubscribe(ApiManager.lemapPayService.stopCard(id).compose(applyComputeSchedulers()), {
            mView?.onListRefreshed()
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<RechargeEventModel>>> {
        // action must be the id as a String, because the cast throws for any other type or for
        // null. The page number is sent as text.
        return ApiManager.lemapPayService.getRechargeEvents(action as String, page.toString())
    }


}
