package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.im.chat.PayItemBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.leservice.model.OrderCostDetailBean
import org.json.JSONException

class LeOrderCostContract {

    interface View : BaseMvpView {


        fun onCostDetailSuccess(bean: OrderCostDetailBean)

        fun onGetCostDetailFail()
        fun onCostSaveSuccess()
        fun onCostDeleteSuccess()
        fun onConfirmCostSuccess(body: ConfirmPayBean)
        fun onConfirmToRefund(data: ConfirmPayBean)
        fun showLoading()
        fun hideLoading()
        fun onPayCostSuccess(body: ConfirmPayBean)
        fun onSubmitSuccess()
    }

    interface Presenter : BaseMvpPresenter<View> {

        /**
         * The pay items of an order (or its change), as the order card or message names it.
         */
        fun getCostDetail(order_id: String, change_log_id: String, msg_id: String?)

        /**
         * Questions the cost: every item goes with the reason chosen for it.
         */
        @Throws(JSONException::class)
        fun submitCostItems(
            order_id: String,
            change_log_id: String,
            msg_id: String?,
            costItems: List<PayItemBean>
        )

        /**
         * Confirms the changed cost, then asks what paying for it takes.
         */
        fun confirmCost(order_id: String, change_log_id: String, msg_id: String?)
    }
}
