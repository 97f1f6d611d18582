/*
 * Specialises the shared refresh-list contract to MerchantModel, adding no members of its own.
 */
package com.zennorel.lemapay.ui.merchant.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

object MerchantListContract {
    interface View : BaseRefreshContract.View<MerchantModel>

    interface Presenter : BaseRefreshContract.Presenter<MerchantModel, View>
}
