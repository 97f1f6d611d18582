/*
 * Presenter for the recharge submit screen. submitRecharge uploads the optional proof image first,
 * then posts the form to submitKf, and returns the stream unsubscribed for the caller.
 * checkRechargeStatus, loadRate and getRechargeRate each subscribe through bridgeSubscribe. They
 * report to the view, calling unloading on both the success and the error path.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.lemapay.ext.uploadFile
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.me.ext.getMineCurrencysExt
import com.zennorel.lemapay.ui.wealth.contract.RechargeMemberNextContract
import com.zennorel.lemapay.ui.wealth.model.RateModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitResultModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * 充值
 */
class RechargeMemberNextPresenterImpl :BasePayImpl<ReChargeSubmitResultModel, RechargeMemberNextContract.View>(), RechargeMemberNextContract.Presenter {
    override fun submitRecharge(
        model: ReChargeSubmitModel,pay_password:String?,pay_token:String?
    ): Observable<ResultBean<ReChargeSubmitResultModel>> {
        // Without an image the model goes straight to the submit step. With an image, the file is
        // uploaded first and the returned filename is stored in kf_certificate, or "" when the
        // filename is null.
        val resultUpData=model.imageUri.let {
            if (it != null) {
                // If the Uri cannot be turned into a path, the chain becomes Flowable.empty().
                // flatMap then never runs, so nothing is submitted and nothing is emitted.
                it.getPathFromUri(Utils.getApp())?.uploadFile()?.map {item->
                    model.kf_certificate= item.data.filename ?: ""
                    model
                }?.toFlowable(BackpressureStrategy.LATEST)?:Flowable.empty()
            } else {
                Flowable.just(model)
            }
        }.flatMap {
            // The map keys are the form field names of submitKf. A null pay_password or pay_token
            // is sent as an empty string.
            val map= mutableMapOf<String, String>().apply {
                put("to_uid",model.uid)
                put("bill_id",model.bill_id)
                put("order_id",model.order_id)
                put("currency_code",model.currency_code)
                put("amount",model.amount)
                put("use_amount",model.use_amount)
                put("exg_rate",model.exg_rate.toString())
                put("use_currency_code",model.use_currency_code)
                put("is_rate",if(model.use_other)"1" else "0")
                put("kf_remark",model.kf_remark)
                put("kf_certificate",model.kf_certificate)
                put("pay_password",pay_password?:"")
                put("pay_token",pay_token?: "")
            }
            ApiManager.lemapPayService.submitKf(map)
        }.toObservable()
        return resultUpData
    }

    override fun checkRechargeStatus(from_currency: String,to_currency:String,to_pid:String,use_other:Boolean) {
        // Matching currencies need no request, so both rates are shown as 1.
        if (from_currency==to_currency){
            mView?.showRate(RateModel("1","1"),use_other)
        }else{
            mView?.loading()
            // getRate is called with the target currency first, meaning the returned rates
            // describe the reverse direction.
            bridgeSubscribe(
                ApiManager.lemapPayService.getRate(to_currency,from_currency,to_pid)
                    .map {
                        it.apply {
                            data.apply {
                                // Both rates are inverted to turn them back into from-to rates.
                                // For example, c_rate "4" becomes "0.25". A rate of "0" gives
                                // "Infinity", and non-numeric text throws inside map, which sends
                                // the stream to its error path.
                                c_rate=(1f/c_rate.toFloat()).toString()
                                f_rate=(1f/f_rate.toFloat()).toString()
                            }
                        }
                    }
                    .compose(applyNetworkSchedulers()),{
                    LogUtils.d("RateDebug", "汇率：${from_currency}-to-${to_currency} 汇率=${it.data.f_rate}")
                    mView?.unloading()
                    mView?.showRate(it.data,use_other)
                },{
                    mView?.unloading()
                mView?.showError(it.message)
                }
            )
        }

    }

    override fun loadRate() {
        mView?.loading()
        bridgeSubscribe(
            getMineCurrencysExt().compose(applyNetworkSchedulers()),{
                mView?.getCurrencySuccess(it.data.list)
                mView?.unloading()
            },{
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

    override fun getRechargeRate(amount: String,currency_code:String) {
        mView?.loading()
        bridgeSubscribe(
            ApiManager.lemapPayService.checkRechargeAmount(amount,currency_code)
                .compose(applyNetworkSchedulers()),{
                    mView?.unloading()
                    mView?.showRechargeAmount(it.data)
                },{
                    mView?.unloading()
                    // Error codes -1 and -2 go to getRechargeAmountFail together with the code, so
                    // the view can tell them apart. Any other error only shows its message.
                    if (it.code==-1||it.code==-2){
                        mView?.getRechargeAmountFail(it.code,it.message)
                    }else{
                        mView?.showError(it.message)
                    }
                })
    }

}
