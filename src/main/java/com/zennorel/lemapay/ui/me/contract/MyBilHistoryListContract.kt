/*
 * Binds the shared refresh-list contract to history items; both interfaces add no members and
 * inherit everything from BaseRefreshContract.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.me.model.MyHistoryItemModel

object MyBilHistoryListContract {

    interface View : BaseRefreshContract.View<MyHistoryItemModel> {

    }

    interface Presenter : BaseRefreshContract.Presenter<MyHistoryItemModel, MyBilHistoryListContract.View> {

    }
}
