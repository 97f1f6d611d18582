/*
 * Declares the view and presenter shared by screens that pay a group, one of which is
 * TransferContract.
 */
package com.zennorel.lemapay.ui.transfer.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.home.model.CheckWalletsModel
import com.zennorel.lemapay.ui.home.model.PayGroupModel

object BaseWalletsPayContract {
    interface View : BaseMvpView {
        fun hideLoading()
        fun showPayGroup(payGroup: PayGroupModel)
        fun checkWallets(model: CheckWalletsModel)
    }

    interface Presenter<V : View> : BaseMvpPresenter<V> {
        /**
         * When no tcpId is passed, AccountUtils.getTcpId() is called again on each call.
         */
        fun payGroup(account: String, group: String, tcpId: String = AccountUtils.getTcpId())
    }
}
