/*
 * Queries the security question status, using the "get_stat" action, for the forgotten pay
 * password flow. On success the data goes to the view. On failure, code -1 goes to
 * questionsUnSetting and any other code is shown as an error.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.ForgetPayPasswordContract

class ForgetPayPasswordImpl : BaseMvpPresenterImpl<ForgetPayPasswordContract.View>(), ForgetPayPasswordContract.Presenter {

     override  fun getQuestionsStatus() {
         mView?.loading()
         addSubscription(
                 ApiManager.userSettingService
                         .getSafeQuestions("get_stat")
                         .compose(applyNetworkSchedulers())
                         .subscribe({ it ->
                             mView?.getQuestionsStatusSuccess(it.data!!)
                             mView?.unloading()
                         }, { throwable ->
                             throwable.handleHttpError {
                                 // Loading is hidden before the code is checked, so it is
                                 // dismissed on both error branches.
                                 mView?.unloading()
                                 // -1: no security questions have been set up yet
                                 if(it.code == -1){
                                     mView?.questionsUnSetting()
                                 }else{
                                     mView?.showError(it.message)
                                 }
                             }
                         })
         )
     }

}
