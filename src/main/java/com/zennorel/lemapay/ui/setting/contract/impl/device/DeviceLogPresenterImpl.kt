/*
 * Supplies the login-log list to BaseRefreshImpl, which handles refreshing and paging. The only
 * request-specific step is choosing the service call.
 */
package com.zennorel.lemapay.ui.setting.contract.impl.device

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.device.DeviceLogContract
import com.zennorel.lemapay.ui.setting.model.DeviceLogModel
import io.reactivex.Observable

/**
 * 设备日志列表
 */
class DeviceLogPresenterImpl : BaseRefreshImpl<DeviceLogModel, DeviceLogContract.View>(), DeviceLogContract.Presenter {

    /**
     * page is forwarded to getDeviceLoginLogs unchanged, and action is not used.
     */
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<DeviceLogModel>>> {
        return ApiManager.userSettingService.getDeviceLoginLogs(page)
    }

}
