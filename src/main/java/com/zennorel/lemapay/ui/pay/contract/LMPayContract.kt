/*
 * A helper-order flow keyed by orderId. The presenter queries, creates (with a productId) or
 * cancels an order. The view shows frozen, lebei or query results.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.pay.model.OrderFrozenModel
import com.zennorel.lemapay.ui.pay.model.OrderLebeiModel
import com.zennorel.lemapay.ui.pay.model.OrderQueryModel
import com.google.gson.JsonObject

object LMPayContract {

    interface Presenter : BasePayContract.Presenter<View> {

        fun queryHelperOrder(orderId: String)

        fun createHelperOrder(orderId: String, productId: String)

        fun cancelHelperOrder(orderId: String)
    }

    /**
     * The base view's result type is a raw JsonObject, while the specific callbacks receive parsed
     * models.
     */
    interface View : BasePayContract.View<JsonObject> {

        fun showFrozenOrder(orderFrozenModel: OrderFrozenModel)

        fun showLebeiOrder(orderLebeiModel: OrderLebeiModel)

        fun showOrderQuery(orderQueryModel: OrderQueryModel)
    }
}
