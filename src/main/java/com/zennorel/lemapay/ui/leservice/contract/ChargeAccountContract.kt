/*
 * Declares two presenter requests, the switch-account list and queue creation, and answers each on
 * the view with a success callback only; no failure path is declared.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

class ChargeAccountContract {

    interface View : BaseMvpView {

        fun getSwitchAccountListSuccess(list: BaseListBean<SwitchAccountModel>)
        fun createQueueSuccess(model: QueueInfoModel)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun getSwitchAccountList()

        /**
         * The id is nullable, so a queue can be requested with a type alone.
         */
        fun createQueue(type : String,id : String?)
    }
}
