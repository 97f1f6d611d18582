/*
 * Drives the recharge screen: each method shows a loading state on the view, calls one
 * lemapPayService endpoint through the shared scheduler transformers, and sends the result back to
 * the view through bridgeSubscribe. recharge handles a currency recharge, rechargeWithCard a
 * stored-value card, and queryRechargeResult checks an online payment's status, taking an error
 * text passed in by the caller. Every path, success or error, ends with unloading so the view
 * leaves its loading state.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel
import com.zennorel.lemapay.ui.wealth.contract.RechargeContract
import com.zennorel.lemapay.ui.wealth.model.RechargeModel
import io.reactivex.functions.Consumer

class RechargePresenterImpl : BaseMvpBridgePresenterImpl<RechargeContract.View>(), RechargeContract.Presenter{
    override fun recharge(apply_currency_code: String, apply_amount: String, income_currency_code: String, payType: Int,tmpPid:String) {
        mView?.loading()
        val observable = ApiManager.lemapPayService
                .submitRecharge(apply_currency_code, apply_amount, income_currency_code, payType,tmpPid)
                .map <ResultBean<RechargeModel>>{t ->
                    t.data.pay_type = payType
                    t
                }
                .compose(applyNetworkSchedulers())
                .doOnNext(Consumer<ResultBean<RechargeModel>>{
                    mView?.unloading()
                })

        observable.bridgeSubscribe(onNext = {
            if (it.data.isSuccess()){
                mView?.showRecharge(it.data)
            }else{
                mView?.showError(it.msg)
            }
            mView?.unloading()
        }, onError = {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun rechargeWithCard(card_no: String, pwd: String, pay_type: String, card_code: String) {
        mView?.loading()
        val observable = ApiManager.lemapPayService
                .submitStoredRecharge(card_no,pwd,pay_type,card_code)
                .compose(applyNetworkSchedulers())


        observable.bridgeSubscribe(onNext = {
            mView?.showStoredRecharge(it.data)
            mView?.unloading()
        }, onError = {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun queryRechargeResult(orderId: String, sdkError: String) {
        // The !! means this must run while a view is attached; with mView null it throws before
        // any request is sent.
        mView?.loading(getStringResource(R.string.pay_check_pay_tip,mView?.context!!))

        val observable = ApiManager.lemapPayService.checkOnlinePayStatus(orderId)
                .compose(applyComputeSchedulers())

        observable.bridgeSubscribe(onNext = {
            mView?.showPayHuiResult(PayNorraRenResultModel(it.data.code,it.data.rate_amount))
            mView?.unloading()
        }, onError = {
            mView?.unloading()
            if (it.code == -10146){
                mView?.showError(if (sdkError.isNotEmpty()) sdkError else it.message)
            }else if (it.code != -10004){
                mView?.showError(it.message)
            }
            mView?.showPayHuiResult(PayNorraRenResultModel(it.code,""))
        })
    }

}
