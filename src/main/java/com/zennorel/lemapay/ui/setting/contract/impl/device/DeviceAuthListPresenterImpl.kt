/*
 * Presenter for the authorized-device list. BaseRefreshImpl drives paging through getObservable,
 * and delDevice removes one entry, showing a loading state around the request and telling the view
 * whether it succeeded.
 */
package com.zennorel.lemapay.ui.setting.contract.impl.device

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.device.DeviceAuthListContract
import com.zennorel.lemapay.ui.setting.model.AuthDeviceModel
import io.reactivex.Observable

/**
 * 授权设备列表
 */
class DeviceAuthListPresenterImpl : BaseRefreshImpl<AuthDeviceModel, DeviceAuthListContract.View>(), DeviceAuthListContract.Presenter {
    /**
     * Passes 0 as the second argument to deleteDevice, where DeviceManagerPresenterImpl passes 1.
     */
    override fun delDevice(userDeviceId: String) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.deleteDevice(userDeviceId, 0).compose(applyNetworkSchedulers()).subscribe({
            mView?.unloading()
            mView?.delDeviceSuccess()
        }, {
            mView?.unloading()
            // delDeviceFail runs only from the block handed to handleHttpError.
            it.handleHttpError {
                mView?.delDeviceFail()
            }
        }))
    }

    /**
     * Ignores page and action, so every page request returns the same full device list.
     */
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<AuthDeviceModel>>> {
        return ApiManager.userSettingService.getAuthDevices()
    }
}
