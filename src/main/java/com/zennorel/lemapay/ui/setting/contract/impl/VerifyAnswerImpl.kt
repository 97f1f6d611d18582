/*
 * Presenter that saves security questions and validates answers against them. Each is one request
 * through userSettingService whose data or error message goes to the view.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.VerifyAnswerContract
import com.zennorel.lemapay.ui.setting.model.SettingProblemModel

import com.zennorel.business.mvp.BaseMvpPresenterImpl

class VerifyAnswerImpl : BaseMvpPresenterImpl<VerifyAnswerContract.View>(), VerifyAnswerContract.Presenter {
    override fun setProblem(model: SettingProblemModel, action: String) {
        // The action string goes first, followed by each question id with its matching answer
        // field from the model.
        addSubscription(ApiManager.userSettingService
                .setSafeQuestions(action, model.problem1, model.answer_one, model.problem2, model.answer_two, model.problem3, model.answer_three)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.setProblemSuccess(it.data)
                },{
                    // Errors pass through handleHttpError, whose block shows the message; neither
                    // method sets a loading state.
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                }))
    }
    // 检验密保
    override fun validateAnswer(problem1: Int, answer1: String, problem2: Int, answer2: String, problem3: Int, answer3: String, uid: String) {
        // This matches SettingProblemImpl.setProblem but also sends uid, through
        // checkSafeQuestionsPassword.
        addSubscription(ApiManager.userSettingService
                .checkSafeQuestionsPassword(problem1,answer1,problem2,answer2,problem3,answer3,uid)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // Success hands the response data to onCheckQuestionsSuccess, the same
                    // callback name that SettingProblemImpl uses.
                    mView?.onCheckQuestionsSuccess(it.data)
                },{
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                }))
    }
}
