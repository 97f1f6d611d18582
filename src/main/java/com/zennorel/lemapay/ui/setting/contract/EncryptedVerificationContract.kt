/*
 * Declares the security-question contract: the presenter fetches question status and validates
 * three answers against three question ids.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean

interface EncryptedVerificationContract {

    interface View : BaseMvpView {
        /**
         * 获取安全问题成功
         */
        fun getQuestionsStatusSuccess(data: SafeQuestionsBean)

        /**
         * 验证安全问题
         */
       fun validateQuestionsSuccess(data: SafeQuestionsBean)


    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getQuestionsStatus()

        /**
         * Each answer is paired with the question id in the same position, and both presenter
         * calls report to the view with a SafeQuestionsBean.
         */
        fun validateQuestions(answer1:String,answer2:String,answer3:String,questionId1:String,questionId2:String,questionId3:String)

    }
}
