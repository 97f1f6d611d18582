/*
 * Fetches the security group for the encrypted audit screen and gives its queue id to the view.
 * Loading is shown for the duration of the request.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.EncryptedAuditContract

class EncryptedAuditImpl : BaseMvpPresenterImpl<EncryptedAuditContract.View>(), EncryptedAuditContract.Presenter {

    override fun getGroup() {
        mView?.loading()
        addSubscription(
                ApiManager.userSettingService
                        .getSafeGroup()
                        .compose(applyNetworkSchedulers())
                        .subscribe({ it ->
                            mView?.unloading()
                            // queue_id can be null. In that case loading is still dismissed, but
                            // getGroupSuccess is not called.
                            it.data.queue_id?.let { group ->
                                mView?.getGroupSuccess(group)
                            }
                        }, { throwable ->
                            throwable.handleHttpError {
                                // This block runs through handleHttpError, and on failure it hides
                                // loading before showing the message.
                                mView?.unloading()
                                mView?.showError(it.message)
                            }
                        })
        )
    }

}
