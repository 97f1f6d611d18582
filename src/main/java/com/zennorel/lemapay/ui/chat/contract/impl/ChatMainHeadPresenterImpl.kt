/*
 * Requests the device list from the user-setting service and passes the data to deviceListSuccess,
 * or routes the error through handleHttpError, which leads to deviceListFail.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.chat.contract.ChatMainHeadContract
import io.reactivex.functions.Consumer

class ChatMainHeadPresenterImpl : BaseMvpPresenterImpl<ChatMainHeadContract.View>(),
        ChatMainHeadContract.Presenter {

    override fun loadDeviceList() {
        // Unlike the bridge presenters, this presenter subscribes directly and registers the
        // subscription with addSubscription.
        addSubscription(ApiManager.userSettingService.getDeviceList(1)
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer {
                    mView?.deviceListSuccess(it.data)
                }, Consumer {
                    // Errors go through handleHttpError, and the device row is hidden from inside
                    // its block.
                    it.handleHttpError {
                        mView?.deviceListFail()
                    }
                })
        )
    }

}
