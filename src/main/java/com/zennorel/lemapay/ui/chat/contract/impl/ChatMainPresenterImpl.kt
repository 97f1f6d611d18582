/*
 * Fetches the invite URL and hands it to showGradeCode, calling unloading on both success and
 * failure.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.ChatMainContract

class ChatMainPresenterImpl : BaseMvpBridgePresenterImpl<ChatMainContract.View>(), ChatMainContract.Presenter {

    override fun getInviteUrl(needSwtich: Boolean) {
        // A true needSwtich makes the call silent: no loading indicator is shown, and on failure
        // the error message is suppressed.
        if (!needSwtich) {
            mView?.loading()
        }
        ApiManager.payService.getInviteUrl()
                .compose(applyNetworkSchedulersF())
                .bridgeSubscribe({
                    mView?.showGradeCode(it.data)
                    mView?.unloading()
                }, { it: ApiException ->
                    if (!needSwtich) {
                        mView?.showError(it.message)
                    }
                    mView?.unloading()
                })
    }

}
