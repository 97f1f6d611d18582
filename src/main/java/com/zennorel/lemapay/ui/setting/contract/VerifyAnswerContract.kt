package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean
import com.zennorel.lemapay.ui.setting.model.SettingProblemModel

object VerifyAnswerContract {
    /**
     * Per the doc below, the token from a successful answer check arrives in StateBean.
     */
    interface View : BaseMvpView {

        /**
         * 验证问题成功
         * 返回token
         */
        fun onCheckQuestionsSuccess(bean: StateBean)

        /**
         * 密码设置成功
         */
        fun setProblemSuccess(sqb: SafeQuestionsBean)

    }

    /**
     * Questions are Int ids with String answers, and both methods also need a token string.
     */
    interface Presenter : BaseMvpPresenter<View> {

        /**
         * 验证问题答案
         *
         * @param question1
         * @param answer1
         * @param question2
         * @param answer2
         * @param question3
         * @param answer3
         * @param token
         */
        fun validateAnswer(question1: Int, answer1: String, question2: Int, answer2: String,question3: Int, answer3: String, token: String)

        /**
         * 设置
         *
         * @param data
         * @param token
         */
        fun setProblem(data: SettingProblemModel, token: String)
    }
}
