/*
 * Handles two phone-number requests: checking a number and changing the account's bound number.
 * Both show loading first and register their subscription with addSubscription. Server codes go to
 * the view, transport errors go through handleHttpError, and loading is cleared on every path.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.BindPhoneContract

class BindPhonePresenterImpl : BaseMvpPresenterImpl<BindPhoneContract.View>(), BindPhoneContract.Presenter {
    override fun checkPhone(phone: String) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.checkPhone(phone)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    if (it.code != 0) {
                        mView?.showMessage(it.msg)
                    } else {
                        mView?.onBindPhoneFail()
                    }
                    mView?.unloading()
                }, {
                    // handleHttpError hands the failure to the lambda, which shows its message;
                    // unloading then runs on this path too.
                    it.handleHttpError(false) { error ->
                        mView?.showError(error.message)
                    }

                    mView?.unloading()
                })
        )
    }


    override fun bindPhone(areaCode: String, phoneNum: String, verCode: String) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.changePhoneNum(areaCode, phoneNum, verCode)
                .map {
                    // keep the locally stored account in sync with the new number
                    val account = LemaPayApplication.getInstance().getAccount()
                    // The local account changes only when the server returns code 0 and an account
                    // exists; with no stored account this step is skipped, but success is still
                    // reported.
                    if (it.code == 0) account?.let { ac ->
                        ac.mobile = phoneNum
                        ac.country_code = areaCode
                        ac.save()
                    }
                    // The response is passed on unchanged, so the subscriber branches on the same
                    // code.
                    it
                }
                .compose(applyNetworkSchedulers())
                .subscribe({
                    if (it.code != 0) {
                        mView?.showMessage(it.msg)
                    } else {
                        mView?.onBindPhoneSuccess()
                    }
                    mView?.unloading()
                }, {
                    it.handleHttpError(false) { error ->
                        mView?.showError(error.message)
                    }

                    mView?.unloading()
                })
        )
    }
}
