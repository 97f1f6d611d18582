/*
 * Implements the add-top-line presenter on the shared bridge base. Each request shows loading on
 * the view, runs an ApiManager call through applyNetworkSchedulers, and calls unloading from its
 * callbacks. addTopLine sends a code and a name to lemapPayService. getUserInfo checks an account
 * by uid and passes the account data to the view only when the response marks it as existing.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.AddTopLineContract

class AddTopLinePresenterImpl : BaseMvpBridgePresenterImpl<AddTopLineContract.View>()
        , AddTopLineContract.Presenter {

    /**
     * Sends the code and name. On success the view gets the success callback and a toast, and on
     * error the exception message; both paths end with unloading.
     */
    override fun addTopLine(code: String, name: String) {
        mView?.loading()

        ApiManager.lemapPayService
                .sendParent(code, name)
                .compose(applyNetworkSchedulers())
                .bridgeSubscribe(
                        onNext = {
                            mView?.addTopLineSuccess()
                            mView?.showMessage(R.string.toast_apply_success)
                            mView?.unloading()
                        },
                        onError = {
                            mView?.showError(it.message)
                            mView?.unloading()
                        }
                )
    }

    /**
     * Looks up an account by uid through payService.checkAccount, passing null as the first
     * argument.
     */
    override fun getUserInfo(uid: String) {
        mView?.loading()

        ApiManager.payService
                .checkAccount(null, uid)
                .compose(applyNetworkSchedulers())
                .bridgeSubscribe(
                        onNext = { result ->
                            val data = result.data
                            if (data.is_exists == 1) {
                                // is_exists equal to 1 hands the data to the view; any other
                                // value, such as 0, shows the server's msg and gives the view no
                                // data.
                                mView?.getUserInfoSuccess(data)
                            } else {
                                mView?.showMessage(result.msg)
                            }
                            mView?.unloading()
                        },
                        onError = {
                            it.handleHttpError { exception ->
                                mView?.showError(exception.message)
                                // Here unloading runs only inside the handleHttpError callback, so
                                // whether loading is dismissed on error depends on that helper
                                // calling back.
                                mView?.unloading()
                            }
                        }
                )
    }
}
