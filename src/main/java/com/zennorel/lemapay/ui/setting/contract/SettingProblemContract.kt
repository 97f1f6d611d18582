/*
 * Declares the security-question setup contract: getSecret supplies a list of ProblemListBean to
 * choose from, and setProblem sends three question ids, each with its answer.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.setting.model.AccountModel
import com.zennorel.lemapay.ui.setting.model.ProblemListBean

object SettingProblemContract {
    interface View : BaseMvpView {

        /**
         * Receives the AccountModel result that goes with the presenter's checkQuestions.
         */
        fun onCheckQuestionsSuccess(bean: AccountModel)

        /**
         * 获取问题列表
         *
         * @param info
         */
        fun getSecretSuccess(info: List<ProblemListBean>)

    }

    /**
     * setProblem takes question ids as Int, while EncryptedVerificationContract passes question
     * ids as strings.
     */
    interface Presenter : BaseMvpPresenter<View> {

        /**
         * 获取安全问题列表
         */
        fun getSecret()

        /**
         * 设置安全问题
         *
         * @param question1
         * @param answer1
         * @param question2
         * @param answer2
         * @param question3
         * @param answer3
         */
        fun setProblem(question1: Int, answer1: String,question2: Int, answer2: String,question3: Int, answer3: String)

        fun checkQuestions()
    }
}
