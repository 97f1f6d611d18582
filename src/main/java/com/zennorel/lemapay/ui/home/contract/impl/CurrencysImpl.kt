/*
 * Presenter for a currency screen: each request method shows a loading state, builds an RxJava
 * observable from the API services or getCurrencysExt, and passes it to bridgeSubscribe with a
 * success callback and an error callback. The view is reached only through the nullable mView, so
 * updates are skipped when no view is attached. checkPayPsw stores a positive answer on the
 * current account, so later calls skip the network request.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.contract.CurrencysContract
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt

class CurrencysImpl : BaseMvpBridgePresenterImpl<CurrencysContract.View>(), CurrencysContract.Presenter {

    override fun storedCheckCard(card_no: String, pwd: String) {
        mView?.loading()
        val observable = ApiManager.lemapPayService
            .storedCheckCard(card_no, pwd)
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.storedCheckCardSuccess(it.data)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        }, false)
    }

    override fun getCurrencys(type: String, tmpPid: String) {
        mView?.loading()
        val observable = getCurrencysExt(type, tmpPid)
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(
            observable, {
                mView?.unloading()
                // Unlike storedCheckCard, loading is cleared before the data is delivered.
                mView?.getCurrencySuccess(it.data)
            }, {
                mView?.showError(it.message)
                // On failure the view gets both the error message and its error layout.
                mView?.showErrorLayout()
                mView?.unloading()
            },
            false
        )
    }

    override fun checkPayPsw(type:Int) {
        val account = UserManager.instance.currentAccount
        // With no current account, nothing happens: no loading state and no view callback.
        if (account == null) {
            return
        }
        if (account.isSetPayPsw) {
            mView?.onSetPayPsw(type)
        } else {
            mView?.loading()
            // Ask the server whether a payment password has been set
            val observable = ApiManager.payService.needPayPwd(
                null,
                1
            )
                .compose(applyComputeSchedulers())
            bridgeSubscribe(observable, {
                // Any state other than -1 counts as a password being set. For example, 0 calls
                // onSetPayPsw and caches the flag, while only -1 calls onNoSetPayPsw.
                if (it.data.state != -1) {
                    mView?.onSetPayPsw(type)
                    account.isSetPayPsw = true
                } else {
                    mView?.onNoSetPayPsw()
                }
                mView?.unloading()
            }, {
                mView?.showError(it.message)
                mView?.unloading()
            }, false)

        }
    }

}
