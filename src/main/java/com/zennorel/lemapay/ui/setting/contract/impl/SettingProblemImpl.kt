/*
 * Presenter for the security-question flow. Each method sends one request through
 * userSettingService and registers it with addSubscription. It passes the response data or the
 * error message to the view. All three methods share this shape and differ only in the endpoint
 * and the success callback.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.SettingProblemContract

import com.zennorel.business.mvp.BaseMvpPresenterImpl

class SettingProblemImpl : BaseMvpPresenterImpl<SettingProblemContract.View>(), SettingProblemContract.Presenter {
    override fun setProblem(problem1: Int
                            , answer1: String
                            , problem2: Int
                            , answer2: String
                            , problem3: Int
                            , answer3: String) {
        // The three question ids and their answers are sent as pairs, in the order they were
        // given.
        addSubscription(ApiManager.userSettingService
                .checkSafeQuestions(problem1,answer1,problem2,answer2,problem3,answer3)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.onCheckQuestionsSuccess(it.data)
                },{
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                }))
    }

    override fun getSecret() {
        addSubscription(ApiManager.userSettingService
                .getSecretFaq()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.getSecretSuccess(it.data.list)
                },{
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                }))
    }

    override fun checkQuestions() {
        addSubscription(ApiManager.userSettingService
                .getLabelFaq()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // The label list reaches the same getSecretSuccess callback as getSecret, so
                    // the view cannot tell the two responses apart by callback.
                    mView?.getSecretSuccess(it.data.list)
                },{
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                }))
    }
}
