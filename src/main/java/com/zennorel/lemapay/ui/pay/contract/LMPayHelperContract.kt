/*
 * Repeats the helper-order operations on the plain MVP base and adds a pay-sign query. The view
 * receives frozen, lebei, query, version-check and pay-sign results, and reports errors.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.pay.model.OrderFrozenModel
import com.zennorel.lemapay.ui.pay.model.OrderLebeiModel
import com.zennorel.lemapay.ui.pay.model.OrderQueryModel
import com.zennorel.lemapay.ui.pay.model.PaySignModel

object LMPayHelperContract {

    interface Presenter : BaseMvpPresenter<View> {

        fun queryHelperOrder(orderId: String)

        fun createHelperOrder(orderId: String, productId: String)

        fun cancelHelperOrder(orderId: String)

        /**
         * Keyed by batchId rather than orderId; answered by showPaySign.
         */
        fun queryPaySign(batchId: String)
    }

    /**
     * Unlike LMPayContract, this view has no generic result type. It declares its own showError,
     * which takes an integer code and a nullable message.
     */
    interface View : BaseMvpView {
        fun showFrozenOrder(orderFrozenModel: OrderFrozenModel)

        fun showLebeiOrder(orderLebeiModel: OrderLebeiModel)

        fun showOrderQuery(orderQueryModel: OrderQueryModel)

        fun showVersionCheck(versionModel: CheckVersion)

        fun showPaySign(paySignModel: PaySignModel)
        fun showError(code: Int, msg: String?)
        override fun showMessage(message: String)
    }
}
