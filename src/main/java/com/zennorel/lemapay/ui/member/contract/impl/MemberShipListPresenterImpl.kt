/*
 * Supplies BaseRefreshImpl with the paged member card list request for one page and filter.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MembershipListContract
import com.zennorel.lemapay.ui.member.model.MemberShipListModel
import io.reactivex.Observable

class MemberShipListPresenterImpl :
    BaseRefreshImpl<MemberShipListModel, MembershipListContract.View>(),
    MembershipListContract.Presenter {

    override fun getObservable(
        page: Int,
        action: Any?
    ): Observable<ResultBean<BaseListBean<MemberShipListModel>>> {
        // This cast throws when action is null or not a String, so callers must always pass a
        // String filter.
        return ApiManager.lemapPayService.getMemberCardList(page, action as String)
    }
}
