/*
 * Checks that a transfer recipient account exists. It subscribes directly rather than through
 * bridgeSubscribe, and registers the subscription with addSubscription.
 */
package com.zennorel.lemapay.ui.transfer.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.transfer.contract.TransferCheckConstract

class TransferCheckPresenterImpl : BaseMvpPresenterImpl<TransferCheckConstract.View>(), TransferCheckConstract.Presenter {
    /**
     * 检查转账的收款号是否存在
     *
     * @param number 收款账号
     */
    override fun checkAccount(number: String, tmp_pid:String) {
        mView?.loading()

        val subscription = ApiManager.payService.checkAccount(number,null, tmp_pid)
                .compose(applyNetworkSchedulers())
                .subscribe({ bean ->
                    if (bean.data.is_exists==1) {
                        mView?.showCheckAccount(bean.data)
                    } else {
                        mView?.showCheckAccountError(bean.msg)
                    }
                    mView?.unloading()
                }, {
                    // The error goes through handleHttpError, with the message display and loading
                    // reset passed as its block.
                    it.handleHttpError {
                        mView?.showError(it.message)
                        mView?.unloading()
                    }
                })

        addSubscription(subscription)
    }
}
