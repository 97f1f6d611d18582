/*
 * Asks the server for version information and passes it to the view only when its state field
 * equals 1. Any other state, and any error, leaves the view untouched.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.VersionsContract
import com.blankj.utilcode.util.LogUtils

class VersionsImpl : BaseMvpPresenterImpl<VersionsContract.View>(), VersionsContract.Presenter {
    override fun checkVersion() {
        addSubscription(ApiManager.lemapPayService.checkVersion().compose(applyNetworkSchedulers()).subscribe({
            LogUtils.d("tester", "====" + it.data)
            if (it.data.state == 1) {
                mView?.checkVersion(it.data)
            }
        }, {
            // errors are ignored
        }))
    }
}
