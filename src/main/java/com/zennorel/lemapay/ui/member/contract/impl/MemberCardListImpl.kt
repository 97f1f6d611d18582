/*
 * Paged list presenter for the user's member cards. BaseRefreshImpl fetches each page through
 * getObservable and handles each response in mapObservable, which also sends the list total to the
 * view.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MemberCardListContract
import com.zennorel.lemapay.ui.member.model.MemberModel

import io.reactivex.Observable

class MemberCardListImpl : BaseRefreshImpl<MemberModel, MemberCardListContract.View>(), MemberCardListContract.Presenter {

    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<MemberModel>>> {
        return ApiManager.lemapPayService.getMyVipCards(page)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<MemberModel>>) {
        // The base handling runs first, so the page is processed before the total is forwarded.
        super.mapObservable(model)
        if(null != mView) {
            mView?.setFilterType(model.data.total)
        }
    }
}
