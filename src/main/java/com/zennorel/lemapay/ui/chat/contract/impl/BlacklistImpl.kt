/*
 * Requests the blacklist from the server on the network schedulers and hands the returned data to
 * the view; on failure it shows the error message and then the error layout.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.BlacklistContract

class BlacklistImpl : BaseMvpBridgePresenterImpl<BlacklistContract.View>(), BlacklistContract.Presenter {

    override fun loadBlacklist() {
        // "-2" is the id used to request the blacklist
        ApiManager.leServices.getBlacklist("-2")
                .compose(applyNetworkSchedulersF())
                .bridgeSubscribe({
                    mView?.getBlacklistSuccess(it.data)
                }, {
                    mView?.showError(it.message)
                    mView?.showErrorLayout()
                })
    }
}
