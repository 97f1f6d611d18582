/*
 * Defines presenter calls that load, submit, verify and cancel a bill, each keyed by pageNo. The
 * view callbacks receive the bill structure, apply-status results and messages.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.wealth.model.BillDetailStructureModel

object BillDetailContract {

    interface Presenter : BaseMvpPresenter<BillDetailContract.View> {
        fun loadBillDetail(pageNo: String, billNo: String)

        fun submitBill(pageNo: String, billNo: String)

        fun verifyBill(pageNo: String)

        fun cancelBill(pageNo: String)
    }

    interface View : BaseMvpView {
        fun showBillDetail(model: BillDetailStructureModel)

        /**
         * Three callbacks take the same ResultBean<ApplyStatusModel> type, so the view tells
         * submit, apply and cancel results apart only by which one is called.
         */
        fun showSubmitStatus(model: ResultBean<ApplyStatusModel>)

        fun showApplyStatus(model: ResultBean<ApplyStatusModel>)

        fun showToast(msg : String)

        fun showCancelStatus(model : ResultBean<ApplyStatusModel>)

        fun showTips(msg : String ,payType : Int)
    }
}
