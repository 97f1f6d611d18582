package com.zennorel.lemapay.ui.home.contract.impl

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
     * Step 1 subscribes and step 2 runs on the main thread. Step 3 runs after an optional 1000 ms
     * delay. The success hint shows on the main thread, and only 1500 ms after it does the result
     * reach the network schedulers.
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
     * 在密码框或支付按钮上展示支付成功提示
     */
    private fun Observable<Any>.showAnim(): Observable<Any> {
        return map {
            // Type 1, or an explicit request, puts the hint in the password dialog; otherwise it
            // goes on the pay button.
            if (type == 1 || showDialogAnim) {
                payImpl.mView
                        ?.getPasswordDialog()
                        ?.showSuccess(payImpl.getPaySuccessHint())
            } else {
                payImpl.mView?.getPayBtn()?.showSuccess(payImpl.getPaySuccessHint())
            }
            // The item passes through unchanged; the view is absent when mView is null.
            it
        }
    }
}
