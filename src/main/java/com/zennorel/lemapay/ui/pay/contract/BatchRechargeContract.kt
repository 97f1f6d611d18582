/*
 * A presenter fetches a batch recharge detail by id and order type. The view receives either a
 * BatchRechargeBean or a failure callback.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.pay.model.BatchRechargeBean

object BatchRechargeContract {

    interface Presenter : BasePayContract.Presenter<View> {

        fun requestRechargeDetail(id: String, orderType: String)
    }

    interface View : BasePayContract.View<BatchRechargeBean> {

        fun rechargeDetailSuccess(bean: BatchRechargeBean)

        fun rechargeDetailFail()
    }
}
