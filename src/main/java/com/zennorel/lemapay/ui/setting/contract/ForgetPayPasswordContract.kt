/*
 * Declares the forgotten-pay-password contract: getQuestionsStatus has two view outcomes, a
 * SafeQuestionsBean when questions exist and the argument-free questionsUnSetting when none are
 * set.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean

interface ForgetPayPasswordContract {



    interface View : BaseMvpView {
        /**
         * 获取安全问题成功
         */
        fun getQuestionsStatusSuccess(data: SafeQuestionsBean)

        /**
         * 未设置安全问题
         */
        fun questionsUnSetting()

    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getQuestionsStatus()

    }
}
