/*
 * Pairs a device-management view with its presenter: the presenter loads the device list, deletes
 * devices and sets single-device login, and each request answers through its own success or
 * failure callback on the view.
 */
package com.zennorel.lemapay.ui.setting.contract.device

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.setting.model.DeviceManagerModel

class DeviceManagerContract {
    interface View : BaseMvpView {
        fun setSingleDeviceLoginSuccess()
        fun setSingleDeviceLoginFail()

        fun deviceListSuccess(deviceManagerModel: DeviceManagerModel)
        fun delDeviceSuccess()
        fun delDeviceFail()

    }
    interface Presenter : BaseMvpPresenter<View> {
        fun setSingleDeviceLogin(status: Int)
        fun delDevice(deviceId: String)
        fun loadDeviceList()
    }
}
