/*
 * Drives the phone-recharge screen: each method builds a request on ApiManager.lemapPayService,
 * applies applyComputeSchedulers and hands it to bridgeSubscribe with a success lambda and a
 * failure lambda. Every view call goes through the nullable mView, so with no view attached the
 * request still runs but its result reaches nothing. Only createOrder and parValue show loading,
 * and both call unloading on success and on failure.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.PhoneRechargeContract

class PhoneRechargePresenterImpl : BaseMvpBridgePresenterImpl<PhoneRechargeContract.View>(), PhoneRechargeContract.Presenter {

    /**
     * Passes the number checked and the raw state through to the view, unlike the callback
     * overload, which reduces the state to a Boolean.
     */
    override fun checkPhone(phone: String) {
        val datas = ApiManager.lemapPayService.checkPhone(phone)
                .compose(applyComputeSchedulers())
        bridgeSubscribe(datas, {
            mView?.checkPhoneSuccess(phone, it.data.state)
        }, {
            mView?.checkPhoneFail(it.message)
        })
    }

    /**
     * Block receives true only when state equals 1, so a state of 0 or 2 and any failed request
     * all give false, and callers cannot tell a rejected number from a failed call.
     */
    override fun checkPhone(phone: String, block: (Boolean) -> Unit) {
        val datas = ApiManager.lemapPayService.checkPhone(phone)
                .compose(applyComputeSchedulers())
        bridgeSubscribe(datas, {
            block(it.data.state == 1)
        }, {
            block(false)
        })
    }


    override fun createOrder(bill_id: String, phone: String) {
        mView?.loading()
        val createOrder = ApiManager.lemapPayService.createOrder(bill_id, phone)
                .compose(applyComputeSchedulers())
        bridgeSubscribe(createOrder, {
            mView?.createOrderSuccess(it.data)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun parValue() {
        mView?.loading()
        val datas = ApiManager.lemapPayService.parValue()
                .compose(applyComputeSchedulers())
        bridgeSubscribe(datas, {
            mView?.parValueSuccess(it.data)
            mView?.unloading()
        }, {
            // Unlike createOrder, a failure here also swaps in the error layout, since the screen
            // has no values to show.
            mView?.showErrorLayout()
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

}
