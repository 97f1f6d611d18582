/*
 * Presenter that shows a checking hint, requests resetPwd from the pay service on the compute
 * schedulers, and passes the returned data to the view or reports the error.
 */
package com.zennorel.lemapay.ui.resetpassword.contract.impl

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.me.model.DeleteOffLineModel
import com.zennorel.lemapay.ui.resetpassword.contract.VerifyPasswordContract

class VerifyPasswordImpl : BasePayImpl<DeleteOffLineModel, VerifyPasswordContract.View>(),
    VerifyPasswordContract.Presenter {

    override fun checkResetPwd(
        account_uid: String,
        accountType: Int,
        account: String,
        codeType: Int,
        code: String?
    ) {
        // The hint text is resolved from the view's context, so the view and its context must be
        // non-null at this point.
        mView?.loading(getStringResource(R.string.hint_check_password, mView?.context!!))
        bridgeSubscribe(
            ApiManager.payService.resetPwd().compose(applyComputeSchedulers()),
            {
                mView?.checkResetPwdSuccess(it.data)
            },
            {
                // Only the error callback dismisses the loading indicator in this method.
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }
}
