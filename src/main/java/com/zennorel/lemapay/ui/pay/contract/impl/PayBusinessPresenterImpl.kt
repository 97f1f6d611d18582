/*
 * Runs the business-payment screen's logic: closing a mini pay, fetching a pay code and drawing it
 * as barcode and QR bitmaps, keeping that code refreshed, polling for its payment result, and
 * loading credit state with the payment order. requestBusinessPay starts the flow. When the first
 * code comes back with the mini pay open, it starts two interval timers: one re-fetches the code
 * and one polls the result. Each refreshed code restarts the poll. Both timers sit in disposable
 * fields so they can be cancelled one at a time, and detachView cancels both.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.common.utils.QRCodeCreateUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.home.model.PayCodeModel
import com.zennorel.lemapay.ui.home.model.PayTypeModel
import com.zennorel.lemapay.ui.pay.contract.PayBusinessConstract
import com.zennorel.lemapay.ui.pay.model.BarcodeEvent

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class PayBusinessPresenterImpl : BasePayImpl<StateBean, PayBusinessConstract.View>(), PayBusinessConstract.Presenter {
    val payTypeModel = PayTypeModel()
    /**
     * Handle of the code-refresh timer; startPayCode replaces it without disposing, so callers
     * dispose it first.
     */
    private var payCodeDisposable: Disposable? = null
    /**
     * Handle of the result poll; startPayCodeData disposes the old one before replacing it, so one
     * poll runs at a time.
     */
    private var payDataDisposable: Disposable? = null
    override fun closeMiniPay(payType: Int, tmp_pid: String?) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.closePay(payType, tmp_pid)
                .compose(applyComputeSchedulers())
                .subscribe({
                    // The cached account is updated only after the server confirms, so it matches
                    // the server state.
                    UserManager.instance.currentAccount?.updateMiniPayState(payType)
                    mView?.closeMiniPaySuccess(payType)
                    mView?.unloading()
                }, {
                    mView?.unloading()
                    it.handleHttpError { mView?.showError(it.message) }
                })
        )
    }

    override fun requestBusinessPay(payType: Int, tmp_pid: String) {
        // Stops an earlier refresh loop before a new request can start another one.
        disposePayCodeTimer()
        mView?.loading()
        addSubscription(ApiManager.payService.getPayCode(payType, tmp_pid).map {
            // Bitmaps are built only when the mini pay is open (close_mini_pay is 0); otherwise
            // both stay unset.
            if (it.data.close_mini_pay == 0) {
                // The logo is decoded once and kept; startPayCode reuses this field without
                // decoding it again.
                if (logoBitmap == null) logoBitmap = BitmapFactory.decodeResource(UIUtil.getResources(), R.drawable.ic_pay_logo)
                // The barcode is 300 by 80, with both sizes converted through toPixelSize.
                it.data.barcodeBitmap = QRCodeCreateUtil.creatBarcode(it.data.pay_code, 300.toPixelSize(), 80.toPixelSize())
                it.data.qrcodeBitmap = QRCodeCreateUtil.createQRCodeWithLogo(it.data.pay_code, logoBitmap)
            }
            it.data
        }
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer<PayCodeModel.DataBean> {
                    // A value of 1 means closed: only loading is hidden and no timers start; any
                    // other value starts both timers.
                    if (it.close_mini_pay == 1) {
                        mView?.hideLoading()
                    } else {
                        mView?.onFinish()
                        startPayCode(payType, tmp_pid, it.interval_time)
                        startPayCodeData(it.pay_code, it.interval_getdata_time)
                    }
                    // The event and showPayCode run in both branches, so listeners get the code
                    // even when the mini pay is closed.
                    EventBus.getDefault().post(BarcodeEvent(it.pay_code))
                    mView?.showPayCode(it)
                    mView?.unloading()
                }, {
                    // The view is updated only through handleHttpError's callback, which receives
                    // the error.
                    it.handleHttpError {
                        mView?.showError(it.message)
                        mView?.unloading()
                        mView?.showErrorLayout()
                    }
                })
        )
    }

    // Refreshes the pay code periodically while the app is ready
    fun startPayCode(payType: Int, tmp_pid: String, intervalTime: Int) {
        // The first tick comes after one full interval, so with interval_time 30 the first refresh
        // is 30 seconds after the initial code.
        payCodeDisposable = Observable.interval(intervalTime.toLong(), intervalTime.toLong(), TimeUnit.SECONDS)
                .filter {
                    // Ticks while the app is not ready are dropped, not queued.
                    LemaPayApplication.getInstance().isReady()
                }
                .flatMap {
                    // flatMap lets requests overlap if one takes longer than the interval.
                    ApiManager.payService.getPayCode(payType, tmp_pid)
                }.map {
                    if (it.data.close_mini_pay == 0) {
                        it.data.barcodeBitmap = QRCodeCreateUtil.creatBarcode(it.data.pay_code, 300.toPixelSize(), 80.toPixelSize())
                        it.data.qrcodeBitmap = QRCodeCreateUtil.createQRCodeWithLogo(it.data.pay_code, logoBitmap)
                    }
                    it.data
                }
                .compose(applyNetworkSchedulers())
                .subscribe({
                    EventBus.getDefault().post(BarcodeEvent(it.pay_code))
                    // Re-polls with the new code; the poll for the old code is disposed inside
                    // startPayCodeData.
                    startPayCodeData(it.pay_code, it.interval_getdata_time)
                    mView?.showPayCode(it)
                }, {
                    // An error ends the interval chain, so refreshing stops after a failed
                    // request.
                    it.handleHttpError {
                        mView?.showError(it.message)
                        mView?.unloading()
                        mView?.showErrorLayout()
                    }
                })
        addSubscription(payCodeDisposable)
    }

    private var logoBitmap: Bitmap? = null

    // Polls the payment result for the given pay code until a result with state 1 arrives
    fun startPayCodeData(pay_code: String, intervalTime: Int) {
        Log.d("http", "startPayCodeData")
        disposePayDataTimer()
        payDataDisposable = Observable.interval(intervalTime.toLong(), intervalTime.toLong(), TimeUnit.SECONDS)
                .filter {
                    // Skips ticks unless the view's context is an Activity that is not finishing.
                    val context = mView?.context
                    context is Activity && !context.isFinishing
                }
                .filter {
                    LemaPayApplication.getInstance().isReady()
                }.flatMap {
                    ApiManager.payService.getPayCodeData(pay_code)
                }.filter {
                    // Responses with any other state are dropped and polling continues.
                    it.data.state == 1
                }
                .compose(applyNetworkSchedulers())
                .subscribe({
                    val socketData = it.data.socket_data
                    // This action shows msg as the payment result; any other action passes the
                    // nested data to onSocketData.
                    if (socketData.action == 200008) {
                        mView?.showPayResult(socketData.msg)
                    } else {
                        mView?.onSocketData(socketData.data)
                    }
                    // Polling stops after the first state-1 result.
                    disposePayDataTimer()
                }, {
                    it.handleHttpError {
                        mView?.showError(it.message)
                        mView?.unloading()
                        mView?.showErrorLayout()
                    }
                })

        addSubscription(payDataDisposable)
    }

    /**
     * The timers are cancelled before the base teardown, so no later tick reaches a detached view.
     */
    override fun detachView() {
        disposePayDataTimer()
        disposePayCodeTimer()
        super.detachView()
    }

    fun disposePayDataTimer() {
        payDataDisposable?.dispose()
        payDataDisposable = null
    }

    fun disposePayCodeTimer() {
        payCodeDisposable?.dispose()
        payCodeDisposable = null
    }

    override fun checkCredit() {
        mView?.loading()
        // The credit state is saved first; the pay order request with argument 1 starts only after
        // this call succeeds.
        addSubscription(ApiManager.lemapPayService.checkCredit().flatMap {
            payTypeModel.lebeiState = it.data
            ApiManager.userSettingService.getPaySeq(1)
        }.compose(applyNetworkSchedulers())
                .subscribe({
                    payTypeModel.mPaymentList = it.data.pay_ids
                    // Picks the default method: statuses [-1, 0] select the second entry, while
                    // [-1] alone still selects the first.
                    payTypeModel.mPaymentList?.let {
                        (if (it[0].status == -1 && it.size > 1) it[1] else it[0]).isSelected = true
                    }
                    mView?.checkCreditSuccess(payTypeModel)
                    mView?.unloading()
                }, {
                    it.handleHttpError {
                        mView?.showErrorLayout()
                        mView?.unloading()
                    }
                })
        )
    }

}
