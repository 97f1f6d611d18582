/*
 * Transfer screen presenter that inherits payGroup and checkWallets from the wallet-pay base. It
 * adds two requests, an account/name match check and a currency list lookup, and both report to
 * the view through bridgeSubscribe.
 */
package com.zennorel.lemapay.ui.transfer.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt
import com.zennorel.lemapay.ui.transfer.contract.TransferContract

class TransferPresenterImpl : BaseWellatsPayPresenterImpl<TransferContract.View>(), TransferContract.Presenter {

    /**
     * 校验账号与用户名是否匹配
     *
     * @param account 账号
     * @param name 用户名
     */
    override fun queryCurrencies(account: String, name: String) {
        var observable = ApiManager.payService.verifyAccountName(account, name).compose(applyNetworkSchedulers())

        observable.bridgeSubscribe({ bean ->
            if (bean.data.state==1) {
                mView?.hideRefresh()
            } else {
                mView?.showMessage(bean.msg)
            }
        }, {
            mView?.showError(it.message)
        })
    }

    override fun queryAccount(tmp_pid: String) {
        val observable = getCurrencysExt(tmp_pid = tmp_pid).compose(applyNetworkSchedulers())

        observable.bridgeSubscribe({
            // Code 0 marks success; the list is copied into a mutable list before it is handed to
            // the view.
            if (it.code == 0) {
                mView?.showCurrencies(it.data.list.toMutableList())
            } else {
                mView?.showMessage(it.msg)
            }
        }, {
            mView?.showError(it.message)
        })
    }
}
