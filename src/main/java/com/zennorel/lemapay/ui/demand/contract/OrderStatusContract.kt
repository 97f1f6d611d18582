/*
 * Binds the order-status view and presenter to the refresh-list contract, with OrderStatusModel as
 * the list item type.
 */
package com.zennorel.lemapay.ui.demand.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.demand.model.OrderStatusModel

/**
 * 订单状态
 */
object OrderStatusContract {
    interface View : BaseRefreshContract.View<OrderStatusModel>
    interface Presenter : BaseRefreshContract.Presenter<OrderStatusModel, View>
}
