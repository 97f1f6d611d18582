/*
 * Sends a shake request with the current location and reports to the view either the returned
 * matches or an empty result.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.FriendShakeContract

/**
 * 描述: 亲友摇一摇
 */
class FriendShakeImpl : BaseMvpBridgePresenterImpl<FriendShakeContract.View>(),
    FriendShakeContract.Presenter {
    override fun shakeFriend(lat: String, lng: String) {
        // The arguments go to shake in the order lng, then lat, which is the reverse of this
        // method's parameters.
        val flowable = ApiManager.leServices
                .shake(lng, lat)
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable,
                {
                    // A successful response with an empty list is reported as no data rather than
                    // as an error.
                    if (it.data.list.isNotEmpty())
                        mView?.shakeSuccess(it.data)
                    else mView?.shakeNoData()
                }, {
            mView?.showError(it.message)
        })
    }
}
