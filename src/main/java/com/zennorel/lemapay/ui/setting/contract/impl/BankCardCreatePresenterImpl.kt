/*
 * Sends a new bank card binding to the server and reports the outcome to the view. Loading is
 * shown first, and bridgeSubscribe takes one handler for a server response and one for a transport
 * error.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.BankCardCreateContract
import com.zennorel.lemapay.ui.setting.model.BankCardBean

class BankCardCreatePresenterImpl :
        BaseMvpBridgePresenterImpl<BankCardCreateContract.View>(),
        BankCardCreateContract.Presenter {
    override fun createBankCard(bean: BankCardBean, tmpPid: String) {
        this.mView?.loading()
        val observable = ApiManager.userSettingService.bindBankCard(bean.user_name, bean.bank_name,
                bean.bank_card_no, tmpPid)
                .compose(applyNetworkSchedulers())
        this.bridgeSubscribe(observable, {
                // A nonzero code is a server-side rejection, so its message is shown and
                // onCreateSuccess is not called.
                if(it.code != 0) {
                    this.mView?.showMessage(it.msg)
                } else {
                    this.mView?.onCreateSuccess()
                }
                // unloading runs on both response branches and in the error handler, so loading is
                // cleared on every outcome.
                this.mView?.unloading()
        }, {
            this.mView?.showError(it.message)
            this.mView?.unloading()
        })
    }
}
