/*
 * Requests the current user's settings profile and hands its data to the view. A failed request
 * goes to handleHttpError together with a fallback that shows the error layout.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.UserInfoConstract

class UserInfoPresenterImpl : BaseMvpBridgePresenterImpl<UserInfoConstract.View>(),
    UserInfoConstract.Presenter {
    override fun loadUserInfo() {
        addSubscription(
            ApiManager.userSettingService.getUser()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.onUserInfo(it.data)
                }, {
                    // Here the view gets only the error layout, not the error message.
                    handleHttpError(it) {
                        mView?.showErrorLayout()
                    }
                })
        )
    }
}
