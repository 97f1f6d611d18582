/*
 * Merchant payment presenter with three separate flows: fetch a coupon for a bill, create a pay
 * order, and load the currency and pre-payment coupon data for a shop. Each flow shows loading
 * first and clears it in both the success and the error callback. The payment-info flow sends one
 * combined bean to the view, and only after both of its source requests have returned.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt
import com.zennorel.lemapay.ui.pay.contract.MerchantPayInfoContract
import com.zennorel.lemapay.ui.pay.model.CouponStateBean
import io.reactivex.Observable

class MerchantPayInfoImpl : BaseMvpBridgePresenterImpl<MerchantPayInfoContract.View>(),
    MerchantPayInfoContract.Presenter {

    override fun loadPayInfo(bill_id: String, type: Int) {
        mView?.loading()
        // This request uses applyComputeSchedulers, while createOrder uses applyNetworkSchedulers.
        ApiManager.lemapPayService.getCoupon(bill_id, type).compose(applyComputeSchedulers())
            .bridgeSubscribe({ bean: ResultBean<CouponStateBean> ->
                mView?.unloading()
                mView?.showMessage(R.string.pull_success)
                // Passes both the bill_id argument and the bill_id from the response data, and
                // does so only after the success message is shown.
                mView?.showCreateOrderError(bill_id, bean.data.bill_id)
            }, {
                mView?.unloading()
                mView?.showError(it.message)
            })
    }

    override fun createOrder(
        merchantId: String?,
        payUid: String?,
        tmpPid: String?,
        currency: String?,
        order_info: String,
        couponId: String?,
        remark: String?,
        extra: String?
    ) {
        mView?.loading()
        // createPayOrder takes order_info before currency, which is not this method's parameter
        // order, so keep the positional arguments aligned when either signature changes.
        ApiManager.lemapPayService.createPayOrder(
            merchantId,
            payUid,
            tmpPid,
            order_info,
            currency,
            couponId,
            remark,
            extra
        ).compose(applyNetworkSchedulers()).bridgeSubscribe({
            mView?.createOrderSuccess(it.data)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun requestMerchantPay(type: String, tmpPid: String, shopId: String?) {
        mView?.loading()
        // Currencies and pre-payment coupons are loaded together and merged into one bean
        Observable.zip(getCurrencysExt(type, tmpPid), ApiManager.lemapPayService.getBeforePayCoupon(shopId, tmpPid), MerchantPayInfoZipper.instance)
            .compose(applyComputeSchedulers())
            .bridgeSubscribe({
                mView?.unloading()
                // it is the MerchantPayInfoBean built by the zipper; if either zipped request
                // fails, the error callback runs and showPayInfo does not.
                mView?.showPayInfo(it)
            }, {
                mView?.showError(it.message)
                // On failure the message is shown before the error layout, the reverse of the
                // order used in LMPayImpl.
                mView?.showErrorLayout()
                mView?.unloading()
            })
    }
}
