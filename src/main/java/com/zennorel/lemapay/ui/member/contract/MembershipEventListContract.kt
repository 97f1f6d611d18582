/*
 * Extends the refresh-list contract for MemberShipEventListModel items. The view gains only an
 * onEventListRefreshed callback, and the presenter adds no methods.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.member.model.MemberShipEventListModel

object MembershipEventListContract {

    interface Presenter : BaseRefreshContract.Presenter<MemberShipEventListModel, View>
    interface View : BaseRefreshContract.View<MemberShipEventListModel> {
        fun onEventListRefreshed()
    }
}
