/*
 * Defines the view and presenter for the record list. getSendPwdLog loads one page and answers
 * with a list and that page, or with a failure. getSendPwdLogDetails loads one record by bill_id.
 */
package com.zennorel.lemapay.ui.resetpassword.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel

/**
 * 操作记录
 */
object OperationRecordContract {
    interface View : BaseMvpView {
        fun getSendPwdLogSuccess(list: List<OperationalModel>, page: Int)
        fun getSendPwdLogFail()
        /**
         * Details have only a success callback here.
         */
        fun getSendPwdLogDetailsSuccess(bean: OperationalModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getSendPwdLog(page: Int)
        fun getSendPwdLogDetails(bill_id: String)
    }
}
