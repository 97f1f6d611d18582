/*
 * Fetches complaint reasons; the view gets a ComplaintTypeModel list, or a bare failure call.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.ComplaintTypeModel

/**
 * 二级联动(投诉原因选择)
 */
object ComplaintContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun loadComplaintTypes() //获取投诉原因列表
    }

    interface View : BaseMvpView {
        fun getComplaintTypeListSuccess(list: List<ComplaintTypeModel>)
        /**
         * Has no parameters, so no error detail reaches the view.
         */
        fun getComplaintTypeListFail()
    }
}
