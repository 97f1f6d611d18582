/*
 * Supplies BaseRefreshImpl with the paged member card log request and lets the event-list handler
 * classes reach the view.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MembershipEventListContract
import com.zennorel.lemapay.ui.member.model.MemberShipEventListModel
import io.reactivex.Observable

class MemberShipEventListPresenterImpl :
    BaseRefreshImpl<MemberShipEventListModel, MembershipEventListContract.View>(),
    MembershipEventListContract.Presenter {

    // Gives the list callbacks access to the protected view
    internal val eventListView: MembershipEventListContract.View?
        get() = mView

    override fun getObservable(
        page: Int,
        action: Any?
    ): Observable<ResultBean<BaseListBean<MemberShipEventListModel>>> {
        // A null action becomes an empty filter ("" is sent), but a non-null action that is not a
        // String throws a ClassCastException.
        return ApiManager.lemapPayService.getMemberCardLog(
            page,
            action as String? ?: ""
        )

    }

}
