/*
 * Declares a contract in which getGroup takes no input and the view receives a queue_id string
 * through getGroupSuccess.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

interface EncryptedAuditContract {

    interface View : BaseMvpView{

        fun getGroupSuccess(queue_id:String)
    }

    interface Presenter : BaseMvpPresenter<View>{

        fun getGroup()

    }
}
