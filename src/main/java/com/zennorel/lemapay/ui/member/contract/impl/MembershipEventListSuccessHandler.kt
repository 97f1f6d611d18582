/*
 * On a successful event-list response, it clears loading and tells the view to refresh, ignoring
 * the returned data.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.member.model.MemberShipEventListModel

internal class MembershipEventListSuccessHandler : (ResultBean<BaseListBean<MemberShipEventListModel>>) -> Unit {

    /**
     * Must be set before invoke runs, or accessing it throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MemberShipEventListPresenterImpl

    override fun invoke(data: ResultBean<BaseListBean<MemberShipEventListModel>>) {
        presenter.eventListView?.unloading()
        presenter.eventListView?.onEventListRefreshed()
    }
}
