/*
 * Runs the member recharge screen's three network lookups: checking that an account number exists,
 * fetching recharge amounts, and finding accounts from a scanned code. Each lookup asks the view
 * to show loading before the request and to stop it when a response or error arrives. Results and
 * messages go back through the nullable view reference.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ext.extractFriendCode
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.wealth.contract.MemberRechargeContract
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel

class MemberRechargePresenterImpl : BaseMvpBridgePresenterImpl<MemberRechargeContract.View>(), MemberRechargeContract.Presenter {

    override fun getAccountInfo(accountNumber: String) {
        // An empty number is rejected here with a hint, so no request is sent and no loading is
        // shown.
        if (accountNumber.isEmpty()) {
            mView?.showMessage(R.string.recharge_member_hint_input_account)
            return
        }
        mView?.loading()
        addSubscription(
            ApiManager.lemapPayService
                .checkAccountExists(accountNumber)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // Only is_exists equal to 1 counts as found; any other value shows the
                    // server's msg instead.
                    if (it.data.is_exists == 1) {
                        mView?.getAccountInfoSuccess(it.data)
                    } else {
                        mView?.showMessage(it.msg)
                    }
                    mView?.unloading()
                },
                    {
                        // Unloading sits inside this block, so it runs only when handleHttpError
                        // invokes the block for this error.
                        it.handleHttpError {
                            mView?.showError(it.message)
                            mView?.unloading()
                        }
                    })
        )
    }

    /**
     * The type is not sent to the server; it is handed back to the view with the result or
     * failure.
     */
    override fun getRechargeAmount(type: Int) {
        mView?.loading()
        addSubscription(
            ApiManager.lemapPayService
                .checkRechargeAmount()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.unloading()
                    mView?.getRechargeAmountSuccess(type, it.data)
                },
                    {
                        // Unloading comes before handleHttpError, so it runs whether or not the
                        // block below is invoked.
                        mView?.unloading()
                        it.handleHttpError {
                            // With code -1 and type -1 the amount model may come as JSON in the error's param
                            if (it.code == -1 && type == -1) {
                                var json = it.param?.toString()

                                if (!json.isNullOrEmpty()) {
                                    // On a successful parse the model goes to the success
                                    // callback, and the return skips the fail path below.
                                    var data = GsonUtil.fromJson(
                                        json,
                                        RechargeAmountModel::class.java
                                    )
                                    mView?.getRechargeAmountSuccess(type, data)
                                    return@handleHttpError
                                }

                            }

                            // Code -1 with no usable param, or with another type, reaches the fail
                            // callback with its type; any other code shows a plain error.
                            if (it.code == -1) {
                                mView?.getRechargeAmountFail(type, it.message)
                            } else {
                                mView?.showError(it.message)
                            }

                        }
                    })
        )
    }

    override fun getAccountList(scanCode: String) {
        // If the scanned text yields no friend code (null or empty), an invalid-QR message is
        // shown and no request is made.
        var id = scanCode.extractFriendCode()
        if(id.isNullOrEmpty()){
            mView?.showMessage(R.string.qr_code_is_invalid)
            return
        }
        mView?.loading()
        bridgeSubscribe(
            ApiManager.lemapPayService
                .getAccountWhenFail(id)
                .compose(applyNetworkSchedulers()),
            {
                mView?.unloading()
                mView?.getAccountListSuccess(it.data.list)
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }
}
