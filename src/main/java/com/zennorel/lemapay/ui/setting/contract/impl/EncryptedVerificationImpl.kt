/*
 * Loads the user's security question status and checks three question-and-answer pairs. Both
 * methods follow the same steps: show loading, call userSettingService, apply the network
 * schedulers, and register the subscription with addSubscription. Success passes the response data
 * to the view, and failure goes through handleHttpError to showError.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.EncryptedVerificationContract

class EncryptedVerificationImpl : BaseMvpPresenterImpl<EncryptedVerificationContract.View>(), EncryptedVerificationContract.Presenter {

     override  fun getQuestionsStatus() {
         mView?.loading()
         addSubscription(
                 ApiManager.userSettingService
                         .getMySafeQuestions()
                         .compose(applyNetworkSchedulers())
                         .subscribe({ it ->
                             mView?.getQuestionsStatusSuccess(it.data!!)
                             // On success the view gets its data before loading is hidden, while
                             // on failure loading is hidden first.
                             mView?.unloading()
                         }, { throwable ->
                             throwable.handleHttpError {
                                 mView?.unloading()
                                 mView?.showError(it.message)
                             }
                         })
         )
     }

    /**
     * The answers are sent with the "validate" action in the order question1, answer1, question2,
     * answer2, question3, answer3, and the returned data goes unchanged to
     * validateQuestionsSuccess.
     */
    override fun validateQuestions(question1: String, answer1: String, question2: String, answer2: String, question3: String, answer3: String) {
        mView?.loading()
        addSubscription(
                ApiManager.userSettingService
                        .setSafeQuestionsAnswers("validate", question1, answer1,question2, answer2,question3, answer3)
                        .compose(applyNetworkSchedulers())
                        .subscribe({ it ->
                            mView?.validateQuestionsSuccess(it.data)
                            mView?.unloading()
                        }, { throwable ->
                            throwable.handleHttpError {
                                mView?.unloading()
                                mView?.showError(it.message)
                            }
                        })
        )
    }
}
