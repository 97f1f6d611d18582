/*
 * Binds the product list view and presenter to the refresh-list contract, with ProductItemModel as
 * the item type.
 */
package com.zennorel.lemapay.ui.demand.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.demand.model.ProductItemModel

object ProductHotelContract {
  interface View : BaseRefreshContract.View<ProductItemModel>
  interface Presenter : BaseRefreshContract.Presenter<ProductItemModel, View>
}
