/*
 * Submits a code through the user settings service's updateUsername call and tells the view
 * whether it was accepted.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.LmCodeContract

class LmCodePresenterImpl : BaseMvpPresenterImpl<LmCodeContract.View>(),LmCodeContract.Presenter{
    override fun loadLmCode(code: String) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.updateUsername(code)
                .compose(applyNetworkSchedulers())
                .subscribe({it ->
                    if (it.code != 0) {
                        mView?.showMessage(message = it.msg)
                    }else{
                        mView?.showLmCode(code)
                    }

                    mView?.unloading()
                },{
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                    mView?.unloading()
                }))
    }
}
