/*
 * Binds DeviceLogModel to the shared refreshable-list view and presenter contracts, adding no
 * members of its own.
 */
package com.zennorel.lemapay.ui.setting.contract.device

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.setting.model.DeviceLogModel

class DeviceLogContract {
    interface View : BaseRefreshContract.View<DeviceLogModel>
    interface Presenter : BaseRefreshContract.Presenter<DeviceLogModel, View>
}
