/*
 * Pairs a view and presenter for a refreshable, paged list of HandoverModel, reusing the base
 * refresh contract with no added members.
 */
package com.zennorel.lemapay.ui.resetpassword.contract

import com.zennorel.lemapay.ui.me.model.HandoverModel

/**
 * 对接人
 */
object DockingPeopleContract {
    interface View : com.zennorel.lemapay.base.BaseRefreshContract.View<HandoverModel>

    interface Presenter : com.zennorel.lemapay.base.BaseRefreshContract.Presenter<HandoverModel, View>
}
