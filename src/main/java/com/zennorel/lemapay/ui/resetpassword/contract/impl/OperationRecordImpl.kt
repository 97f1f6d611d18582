/*
 * Runs each request inside launchIO and hands its data to the view inside dispatchMain. The second
 * lambda passed to launchIO reports errors to the view using the error's message.
 */
package com.zennorel.lemapay.ui.resetpassword.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.resetpassword.contract.OperationRecordContract

class OperationRecordImpl : BaseMvpPresenterImplV2<OperationRecordContract.View>(),
    OperationRecordContract.Presenter {

    /**
     * The page passed in is echoed back with the list. On error, getSendPwdLogFail is called
     * before showError.
     */
    override fun getSendPwdLog(page: Int) {
        launchIO({
            val result = ApiManager.userSettingService.getPwdLogs(page)
            dispatchMain {
                mView.getSendPwdLogSuccess(result.data.list, page)
            }
        }, {
            mView.getSendPwdLogFail()
            mView.showError(it.message)
        })
    }

    /**
     * On error only showError is called, since the view has no failure callback for details.
     */
    override fun getSendPwdLogDetails(bill_id: String) {
        launchIO({
            val result = ApiManager.userSettingService.getPwdLogDetails(bill_id)
            dispatchMain {
                mView.getSendPwdLogDetailsSuccess(result.data)
            }
        }, {
            mView.showError(it.message)
        })
    }

}
