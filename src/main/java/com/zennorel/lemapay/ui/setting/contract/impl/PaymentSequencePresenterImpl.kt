/*
 * Loads and saves the payment sequence for a given tmp_pid. Each request shows loading on the
 * view, is tracked through addSubscription, and calls unloading whether it succeeds or fails.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import android.annotation.SuppressLint
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.PaymentSequenceContract
import com.zennorel.business.mvp.BaseMvpPresenterImpl

class PaymentSequencePresenterImpl :BaseMvpPresenterImpl<PaymentSequenceContract.View>(), PaymentSequenceContract.Presenter{

    @SuppressLint("CheckResult")
    override fun getPaymentSequence(tmp_pid:String) {
        mView?.loading()
        addSubscription(
            ApiManager
                .userSettingService
                .getPaySeq(tmpPid = tmp_pid)
                .compose(applyNetworkSchedulers())
                .subscribe(
                    {data ->
                        if(data.code != 0) {
                            // A response with a non-zero code only shows data.msg;
                            // onPaymentSequenceSuccess needs code 0.
                            mView?.showMessage(data.msg)
                        }else{
                            mView?.onPaymentSequenceSuccess(data.data)
                        }
                        mView?.unloading()
                    }, {error ->
                        error.handleHttpError {
                            mView?.showError(it.message)
                        }
                        mView?.unloading()
                    })
        )
    }

    @SuppressLint("CheckResult")
    override fun setPaymentSequence(payAccountIds: String, payCurrencyIds: String,tmp_pid:String) {
        mView?.loading()
        // Empty id strings are left out of the request, while tmp_pid is always sent. For example,
        // payAccountIds "" and payCurrencyIds "a,b" give {pay_codes=a,b, tmp_pid}.
        var params=mutableMapOf<String,String>()
        if (payAccountIds.isNotEmpty()){
            params["pay_ids"]=payAccountIds
        }
        if(payCurrencyIds.isNotEmpty()){
            params["pay_codes"]=payCurrencyIds
        }
        params["tmp_pid"]=tmp_pid
        // The response body is ignored; any successful emission is reported as
        // onSequenceSet(true).
        addSubscription(
            ApiManager
                .userSettingService
                .setPaySeq(params)
                .compose(applyNetworkSchedulers())
                .subscribe(
                    {_ ->
                        mView?.onSequenceSet(true)
                        mView?.unloading()
                    }, {error ->
                        error.handleHttpError {
                            mView?.showError(it.message)
                        }
                        mView?.unloading()
                    })
        )
    }
}
