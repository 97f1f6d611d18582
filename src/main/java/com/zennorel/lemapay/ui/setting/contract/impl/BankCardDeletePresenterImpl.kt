/*
 * Asks the server to unbind a bank card by id and reports the result to the view, showing loading
 * first and clearing it after either a response or an error.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.BankCardDeleteContract

class BankCardDeletePresenterImpl
    : BaseMvpBridgePresenterImpl<BankCardDeleteContract.View>(),
        BankCardDeleteContract.Presenter {


    override fun deleteBankCard(id: String) {
        this.mView?.loading()
        val observable = ApiManager.userSettingService.unbindBankCard(id)
                .compose(applyNetworkSchedulers())
        this.bridgeSubscribe(observable, {
                // Code 0 means the card was unbound and triggers onDelete; any other code shows
                // the server message instead.
                if(it.code != 0) {
                    this.mView?.showMessage(it.msg)
                } else {
                    this.mView?.onDelete()
                }
                this.mView?.unloading()
        }, {
            this.mView?.showError(it.message)
            this.mView?.unloading()
        })
    }
}
