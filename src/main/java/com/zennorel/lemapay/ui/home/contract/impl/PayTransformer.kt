/*
 * Runs a pay flow as an Rx transformer in three steps. First, each upstream item, cast to Long,
 * becomes a password or token check request. Second, its result drives a paying hint on the main
 * thread. Third, the view's pay request runs after a switch to an io thread. A success hint then
 * shows on the password dialog or the pay button. BasePayImpl supplies the view, the success text
 * and the final network schedulers, while type and param shape each request.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PayTransformer(
        private val payImpl: BasePayImpl<*, *>,
        private val type: Int,
        private val param: String,
        private val showDialogAnim: Boolean,
        private val isDelay: Boolean
) : ObservableTransformer<Any, Any> {

    /**
     * The order of schedulers and delays is fixed. The hint step runs on the main thread, and the
     * pay request starts 1000 ms later only when isDelay is set. After the success hint, items
     * wait 1500 ms before reaching the subscriber.
     */
    override fun apply(upstream: Observable<Any>): Observable<Any> =
            upstream.transformStep1()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .transformStep2()
                    .observeOn(Schedulers.io())
                    .delay(if (isDelay) 1000L else 0L, TimeUnit.MILLISECONDS)
                    .transformStep3()
                    .observeOn(AndroidSchedulers.mainThread())
                    .showAnim()
                    //延迟1.5秒
                    .delay(1500, TimeUnit.MILLISECONDS)
                    .compose(payImpl.applyNetworkSchedulers())

    /**
     * Each tick checks the pay password or token on the server.
     */
    private fun Observable<Any>.transformStep1(): Observable<Any> =
            flatMap<Any> { PayRequestFunction(type, param).apply(it as Long) }

    /**
     * Shows the paying hint.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Observable<Any>.transformStep2(): Observable<Any> =
            map { PayAnimFunction(type, showDialogAnim, payImpl).apply(it as ResultBean<CommonStateModel>) }

    /**
     * Sends the view's pay request; with no view it completes empty.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Observable<Any>.transformStep3(): Observable<Any> =
            flatMap { (PayObservableFunction(type, param, payImpl).apply(it as ResultBean<*>) ?: Observable.empty<Any>()) as Observable<Any> }

    /**
     * 在密码框或支付按钮上展示支付成功提示
     */
    private fun Observable<Any>.showAnim(): Observable<Any> {
        return map {
            // Type 1 or showDialogAnim shows the hint on the password dialog, and any other case
            // uses the pay button. With no view, the hint is skipped but the item still passes on.
            if (type == 1 || showDialogAnim) {
                payImpl.mView
                        ?.getPasswordDialog()
                        ?.showSuccess(payImpl.getPaySuccessHint())
            } else {
                payImpl.mView?.getPayBtn()?.showSuccess(payImpl.getPaySuccessHint())
            }
            it
        }
    }
}
