/*
 * Presenter for the reset-password screen that first verifies an account with a code, then submits
 * the new password. Each method starts its request through launchIO, passes the result back to the
 * view inside dispatchMain, and sends any failure message to showError.
 */
package com.zennorel.lemapay.ui.resetpassword.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.resetpassword.contract.ResetPasswordContract

class ResetPasswordImpl :
        BaseMvpPresenterImplV2<ResetPasswordContract.View>(), ResetPasswordContract.Presenter {


    override fun getCheckAccounts(
            account: String?,
            accountType: String?,
            code: String?
    ) {
        // The loading indicator is shown before the request, and both the success and error paths
        // call unloading.
        mView.loading()
        launchIO({
            val bean = ApiManager.userSettingService.checkAccounts(account, accountType, code)
            dispatchMain {
                mView.unloading()
                mView.getCheckAccountsSuccess(bean.data)
            }
        }, {
            mView.unloading()
            mView.showError(it.message)
        })
    }

    override fun sendPwd(
            accountUid: String?,
            accountType: Int,
            account: String?,
            codeType: Int,
            code: String?,
            password: String?,
            confirmPassword: String?
    ) {
        launchIO({
            // blockingFirst waits for the first emission, so sendPwdSuccess runs only after the
            // reset call returns; a null accountUid or account is sent as an empty string.
            dispatchIO {
                ApiManager.userSettingService.sendPasswordReset(accountUid ?: "", accountType, account ?: "", codeType, code, password, confirmPassword).blockingFirst()
            }
            dispatchMain {
                mView.sendPwdSuccess()
            }
        }, {
            mView.showError(it.message)
        })
    }
}
