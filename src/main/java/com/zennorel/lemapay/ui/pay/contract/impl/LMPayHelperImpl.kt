/*
 * Every helper-order request waits on a server version check. checkVersion runs the passed
 * continuation only when no forced update is required. A forced update shows the version prompt
 * instead and drops the request. In each request, error code -11005 goes to showMessage and any
 * other error goes to showError. Results reach the view only through the nullable mView.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.pay.contract.LMPayHelperContract
import com.blankj.utilcode.util.LogUtils

class LMPayHelperImpl : BaseMvpBridgePresenterImpl<LMPayHelperContract.View>(), LMPayHelperContract.Presenter {

    //校验版本
    private fun checkVersion(onContinue: () -> Unit) {
        // onContinue is called only inside the success branch, so a failed version check reports
        // its error and never sends the follow-up request.
        ApiManager.lemapPayService.checkVersion()
                .compose(applyNetworkSchedulers())
                .bridgeSubscribe({
                    //版本过低需要升级，不能执行下一步操作
                    if (it.data.isForceUpdate()) {
                        mView?.showVersionCheck(it.data)
                    } else {
                        onContinue()
                    }
                }, {
                    mView?.showError(it.code, it.message)
                })

    }

    /**
     * Every public request here first goes through checkVersion. The real call is made inside the
     * continuation.
     */
    override fun queryHelperOrder(data: String) {
        //校验
        checkVersion {
            ApiManager.thirdPayService.getCreditGetoutInfo(data).compose(applyNetworkSchedulers())
                    .bridgeSubscribe({
                        mView?.showLebeiOrder(it.data)
                    }, {
                        // Only -11005 is shown as a plain message; every other failure code goes
                        // to showError along with its message.
                        if (it.code == -11005) {
                            mView?.showMessage(it.message)
                        } else {
                            mView?.showError(it.code, it.message)
                        }
                    })
        }

    }

    /**
     * Follows the same flow as queryHelperOrder, but also writes the success data or the failure
     * message to the paytrace log file.
     */
    override fun createHelperOrder(data: String, tmp_pid: String) {
        //校验
        checkVersion {
            ApiManager.thirdPayService.getOrderPayInfo(data, tmp_pid)
                    .compose(applyNetworkSchedulers())
                    .bridgeSubscribe({
                        LogUtils.file("paytrace", "getOrderInfo成功=" + it.data)
                        mView?.showOrderQuery(it.data)
                    }, {
                        LogUtils.file("paytrace", "getOrderInfo失败=" + it.message)
                        if (it.code == -11005) {
                            mView?.showMessage(it.message)
                        } else {
                            mView?.showError(it.code, it.message)
                        }
                    })
        }
    }

    /**
     * After the version check, this requests frozen credit info for data and passes the result to
     * showFrozenOrder.
     */
    override fun cancelHelperOrder(data: String) {
        //校验
        checkVersion {
            ApiManager.thirdPayService.getCreditFrozenInfo(data).compose(applyNetworkSchedulers())
                    .bridgeSubscribe({
                        mView?.showFrozenOrder(it.data)
                    }, {
                        if (it.code == -11005) {
                            mView?.showMessage(it.message)
                        } else {
                            mView?.showError(it.code, it.message)
                        }
                    })
        }
    }

    override fun queryPaySign(data: String) {
        //校验
        checkVersion {
            // The tcp id is read when the continuation runs after the version check returns, not
            // at the moment queryPaySign is called.
            ApiManager.thirdPayService.getSignInfo(data, AccountUtils.getTcpId())
                    .compose(applyNetworkSchedulers())
                    .bridgeSubscribe({
                        mView?.showPaySign(it.data)
                    }, {
                        if (it.code == -11005) {
                            mView?.showMessage(it.message)
                        } else {
                            mView?.showError(it.code, it.message)
                        }
                    })
        }


    }


}
