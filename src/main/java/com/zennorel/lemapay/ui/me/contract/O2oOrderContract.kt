/*
 * Combines the shared order contract with the refresh-list contract for O2oOrderModel rows; the
 * view also gets an empty-state callback.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.me.model.O2oOrderModel

object O2oOrderContract {

    interface View : BaseOrderContract.View,
            BaseRefreshContract.View<O2oOrderModel> {

        fun showOrderEmpty()

    }

    interface Presenter : BaseOrderContract.Presenter<View> {

        /**
         * keyword, status and createdAt are nullable filters, while type is always required.
         */
        fun loadOrders(keyword: String?, type: Int, status: Int?, createdAt: String?)

    }
}
