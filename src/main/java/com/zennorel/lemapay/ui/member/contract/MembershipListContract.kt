/*
 * Fits a presenter and view to the shared refresh-list contract for MemberShipListModel items,
 * with no extra methods on either side.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.member.model.MemberShipListModel

object MembershipListContract {

    interface Presenter : BaseRefreshContract.Presenter<MemberShipListModel, View>
    interface View : BaseRefreshContract.View<MemberShipListModel>
}
