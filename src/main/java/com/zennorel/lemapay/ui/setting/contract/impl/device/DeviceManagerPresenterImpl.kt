/*
 * Handles device-management actions: toggling single-device login, deleting a device and loading
 * the device list. Each action calls loading, subscribes through addSubscription with network
 * schedulers, and calls unloading on both paths before any result callback. Failures go through
 * handleHttpError, whose block reports the matching failure to the view.
 */
package com.zennorel.lemapay.ui.setting.contract.impl.device

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.device.DeviceManagerContract

class DeviceManagerPresenterImpl : BaseMvpPresenterImpl<DeviceManagerContract.View>(), DeviceManagerContract.Presenter {
    override fun setSingleDeviceLogin(status: Int) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.setSingleDeviceLogin(status).compose(applyNetworkSchedulers()).subscribe({
            mView?.unloading()
            mView?.setSingleDeviceLoginSuccess()
        }, {
            mView?.unloading()
            it.handleHttpError {
                mView?.setSingleDeviceLoginFail()
            }
        }))
    }

    override fun delDevice(userDeviceId: String) {
        mView?.loading()
        // Passes 1 as the second argument to deleteDevice, where the authorized-device list passes
        // 0.
        addSubscription(ApiManager.userSettingService.deleteDevice(userDeviceId, 1).compose(applyNetworkSchedulers()).subscribe({
            mView?.unloading()
            mView?.delDeviceSuccess()
        }, {
            mView?.unloading()
            it.handleHttpError {
                mView?.delDeviceFail()
            }
        }))
    }

    override fun loadDeviceList() {
        mView?.loading()
        // Requests the device list with the argument 1. On failure the view shows an error layout
        // instead of a toast-style message.
        addSubscription(ApiManager.userSettingService.getDeviceList(1).compose(applyNetworkSchedulers()).subscribe({
            mView?.unloading()
            mView?.deviceListSuccess(it.data)
        }, {
            mView?.unloading()
            it.handleHttpError {
                mView?.showErrorLayout()
            }
        }))
    }
}
