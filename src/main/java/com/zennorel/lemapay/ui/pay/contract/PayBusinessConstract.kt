/*
 * Drives a business payment. The presenter starts a payment by integer type and tcp id, closes a
 * mini pay and checks credit. The view gets pay codes, socket data, pay results, credit state and
 * close results.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.common.socket.model.event.SocketDataModel
import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.PayCodeModel
import com.zennorel.lemapay.ui.home.model.PayTypeModel

object PayBusinessConstract {

    interface Presenter : BasePayContract.Presenter<View> {

        /**
         * payType is an Int here, while most other contracts take String ids.
         */
        fun requestBusinessPay(payType: Int, tcpId: String)

        /**
         * appId defaults to null, so callers may pass only mode.
         */
        fun closeMiniPay(mode: Int, appId: String? = null)

        fun checkCredit()
    }

    interface View : BasePayContract.View<StateBean> {

        /**
         * Redeclared here so that it takes a nullable String.
         */
        override fun showError(content: String?)

        fun showPayCode(data: PayCodeModel.DataBean)

        fun onFinish()

        fun onSocketData(data: SocketDataModel)

        fun showPayResult(msg: String)

        /**
         * This PayTypeModel comes from the home model package, not the pay model package that
         * other contracts use.
         */
        fun checkCreditSuccess(state: PayTypeModel)

        fun closeMiniPaySuccess(state: Int)

        fun hideLoading()
    }
}
