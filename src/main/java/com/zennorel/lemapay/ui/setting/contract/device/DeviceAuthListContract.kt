/*
 * Declares the view and presenter contract for a refreshable list of AuthDeviceModel items, and
 * adds device deletion with separate success and failure callbacks.
 */
package com.zennorel.lemapay.ui.setting.contract.device

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.setting.model.AuthDeviceModel

class DeviceAuthListContract {
    interface View : BaseRefreshContract.View<AuthDeviceModel> {
        fun delDeviceFail()
        fun delDeviceSuccess()
    }
    interface Presenter : BaseRefreshContract.Presenter<AuthDeviceModel, View> {
        fun delDevice(deviceId: String)
    }
}
