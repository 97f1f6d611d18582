/*
 * Supplies the request the base refresh presenter uses for the HandoverModel list. Each page is
 * fetched from getMemberAccounts, keyed by the action passed in with the page number.
 */
package com.zennorel.lemapay.ui.resetpassword.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.resetpassword.contract.DockingPeopleContract
import io.reactivex.Observable

class DockingPeopleImpl : BaseRefreshImpl<HandoverModel, DockingPeopleContract.View>(),
    DockingPeopleContract.Presenter {

    override fun getObservable(
        page: Int,
        action: Any?
    ): Observable<ResultBean<BaseListBean<HandoverModel>>> {
        // action must be a non-null String, or the cast throws before any request is made.
        return ApiManager.userSettingService.getMemberAccounts(action as String, page)
    }
}
