/*
 * Presenter for the settings screen. Each method starts one request through ApiManager and
 * registers it with addSubscription. It then reports the outcome to the view through a safe call,
 * so a detached view receives nothing. Only logout is wrapped in loading and unloading; the
 * version check and question-status calls show no progress.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.setting.contract.SettingContract

class SettingPresenterImpl : BasePayImpl<Any, SettingContract.View>(), SettingContract.Presenter{

    override fun checkVersion() {
        addSubscription(ApiManager.lemapPayService.checkVersion()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // Only a state of 1 reaches the view; any other state is dropped without
                    // notice.
                    if (it.data.state == 1) {
                        mView?.checkVersion(it.data)
                    }
                }, {
                    // version check failures are ignored
                }))
    }

    override fun logout() {
        mView?.apply {
            loading()
        }
        addSubscription(ApiManager.leServices
                .logout()
                .flatMap { ApiManager.userSettingService.logout() }
                .compose(applyComputeSchedulers())
                .subscribe({
                    if (it.code != 0){
                        mView?.showMessage(it.msg)
                    }else{
                        mView?.onLogout()
                    }
                    mView?.unloading()
                },{
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                    mView?.unloading()

                }))
    }

    override fun getQuestionsStatus() {
        addSubscription(ApiManager.userSettingService
                .getSafeGroup("get_stat")
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.getQuestionsStatusSuccess(it.data)
                },{
                    it.handleHttpError {
                        // Only an error whose code is -1 tells the view; every other error is
                        // swallowed here.
                        if (it.code == -1) {
                            mView?.getQuestionsStatusFail()
                        }
                    }

                }))
    }
}
