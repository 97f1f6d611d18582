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
         * getCostDetail, getCostList, refundCost and updateCost all take the same nullable user,
         * type and order triple.
         */
        fun getCostDetail(userId: String?, userType: String?, orderId: String?)

        @Throws(JSONException::class)
        fun submitCostItems(
            userId: String?,
            userType: String?,
            orderId: String?,
            costItems: List<PayItemBean>
        )
        /**
         * payPassword is the only non-null argument here. The order id, pay type and remark may be
         * null.
         */
        fun confirmCost(
            orderId: String?,
            payType: String?,
            payPassword: String,
            remark: String?
        )

        fun getCostList(userId: String?, userType: String?, orderId: String?)
        fun refundCost(userId: String?, userType: String?, orderId: String?)
        fun updateCost(userId: String?, userType: String?, orderId: String?)
    }
}
