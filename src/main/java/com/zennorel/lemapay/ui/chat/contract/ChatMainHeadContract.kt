/*
 * Loads the device list for the chat home header. The view gets a DeviceManagerModel on success,
 * or a call with no data on failure.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.setting.model.DeviceManagerModel

/**
 * Description: 聊天首页头部契约，加载设备列表
 */
class ChatMainHeadContract {
    interface Presenter : BaseMvpPresenter<ChatMainHeadContract.View> {
        fun loadDeviceList()
    }

    interface View : BaseMvpView {
        fun deviceListSuccess(deviceManagerModel: DeviceManagerModel)
        fun deviceListFail()
    }
}
