/*
 * Wraps the app's wallet network checks in one shared helper. Each public method first checks a
 * gate (an authority flag or network availability), then runs a request on the IO scheduler and
 * delivers the result on the Android main thread. Depending on the response, it opens a screen,
 * shows a dialog or toast, or invokes the caller's callback. Every request kind keeps its own
 * Disposable field: a new call disposes the previous subscription before starting another, and
 * each handler disposes its own once done.
 */
package com.zennorel.lemapay.ui.wealth.helper

import android.app.Activity
import android.content.Context

import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.error.ApiException
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.AmountApplyInputActivity
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.wealth.RepayMainActivity
import com.zennorel.lemapay.view.BillClearDialog
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The private constructor means callers obtain the helper through getInstance, so every caller
 * shares these disposable fields.
 */
class WealthHelper private constructor(){

    companion object {
        private var instance: WealthHelper? = null
        fun getInstance(): WealthHelper {
            if (instance == null) {
                // The outer null check skips locking once the instance exists; the inner check
                // stops two threads that both saw null from each creating an instance.
                synchronized(WealthHelper::class) {
                    if (instance == null) {
                        instance = WealthHelper()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Disposing the old value before reassigning means a slower earlier response of the same kind
     * can no longer open a second screen or dialog.
     */
    private var backMoneyDisposable: Disposable? = null
    private var maxMinDisposable: Disposable? = null
    private var amountCheckDisposable: Disposable? = null

    /**
     * The message is used as the dialog title, and the OK button has an empty action.
     */
    private fun showCrownDialog(context: Context, message: String){
        context.alertDialog {
            setTitle(message)
            positiveButton(R.string.string_ok) {  }
            show()
        }
    }

    /**
     * subscribeOn moves the request off the main thread, and observeOn brings callbacks back to
     * it, so the handlers can start activities and show dialogs.
     */
    private fun <OT> applyNetworkSchedulers(): ObservableTransformer<OT, OT> =
            ObservableTransformer { upstream -> upstream.subscribeOn(ioScheduler()).observeOn(mainThreadScheduler()) }

    /**
     * This is the same IO-then-main scheduling for Flowable streams.
     */
    private fun <FT> applyNetworkSchedulersF(): FlowableTransformer<FT, FT> =
            FlowableTransformer { upstream -> upstream.subscribeOn(ioScheduler()).observeOn(mainThreadScheduler()) }

    private fun mainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    private fun ioScheduler(): Scheduler {
        return Schedulers.io()
    }

    /**
     * 还款数据加载
     */
    fun getBackMoneyData(
            activity: Activity,
            model: CurrencyModel? = null,
            currencyType: Int = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType,
            function: (() -> Unit)? = null
    ) {
        // Without accept authority the method does nothing, and the callback never runs.
        if (AuthorityUtil.getInstance().hasAcceptAuthority()) {
            backMoneyDisposable?.dispose()
            backMoneyDisposable = ApiManager.lemapPayService
                    .getBillBackData(billsType = currencyType)
                    .compose(applyNetworkSchedulers())
                    .subscribe({
                        // If any bill is due, only the clear dialog appears and the callback is
                        // skipped. Otherwise the repay screen starts with the type, the model and
                        // the bill status, and then the callback runs.
                        it.data.let { billBackMoneyModel ->
                            if (billBackMoneyModel.bills.hasDue()) {
                                BillClearDialog(activity).show()
                            } else {
                                RepayMainActivity.start(activity, currencyType, billBackMoneyModel,billBackMoneyModel.bills.status)
                                function?.invoke()
                            }
                        }
                        // Disposing inside the handler is harmless because the field is only
                        // replaced on the next call.
                        backMoneyDisposable?.dispose()
                    }, {
                        it.handleHttpError {
                            // -10107: the bill has not been cleared yet
                            if (it.code == -10107) {
                                BillClearDialog(activity).show()
                            } else {
                                ToastUtils.showShort(it.message)
                            }
                        }
                        backMoneyDisposable?.dispose()
                    })
        }
    }

    /**
     * 检查可提现最大值&& 最小值
     */
    fun checkMaxMinAmount(activity: Activity, model: CurrencyModel? = null, function: (() -> Unit)? = null) {
        // This request is gated on credit authority rather than accept authority.
        if (AuthorityUtil.getInstance().hasCreditAuthority()) {

            maxMinDisposable?.dispose()
            maxMinDisposable = ApiManager.lemapPayService.getMaxAmount("").compose(applyNetworkSchedulers())
                    .subscribe({
                        // The response body is ignored, and success alone leads to the callback
                        // and then the input screen.
                        function?.invoke()
                        AmountApplyInputActivity.start(activity, model)
                        maxMinDisposable?.dispose()
                    }, {
                        ToastUtils.showShort(it.message)
                        maxMinDisposable?.dispose()
                    })
        }
    }

    /**
     * 借款检查可提现最大值&& 最小值
     */
    fun checkMaxAmount(context: Context, amount: String, tmp_pid: String, currency_code: String, function: (() -> Unit)?) {
        // The request is made only when runIfNetworkConnected allows it.
        context.runIfNetworkConnected {
            amountCheckDisposable?.dispose()
            amountCheckDisposable = ApiManager.lemapPayService.checkMaxAmount(amount, tmp_pid, currency_code)
                    .compose(applyNetworkSchedulers())
                    .subscribe({
                        // A successful response can still carry -10138. In that case the dialog
                        // shows msg (or an empty string if it is null), and the callback is
                        // skipped.
                        if (it.code == -10138) {
                            showCrownDialog(context,it.msg?:"")

                        } else {
                            function?.invoke()
                        }
                        amountCheckDisposable?.dispose()
                    }, {
                        // For ApiException errors, -10138 shows the dialog and any other code
                        // still runs the callback. Any other error type only shows a toast.
                        if(it is ApiException ){
                            if(it.code == -10138){
                                showCrownDialog(context,it.message)
                            }else{
                                function?.invoke()
                            }
                        }else{
                            ToastUtils.showShort(it.message)
                        }
                        amountCheckDisposable?.dispose()
                    })
        }

    }


}
