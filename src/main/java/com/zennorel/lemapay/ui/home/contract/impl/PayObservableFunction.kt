/*
 * Ignores the upstream result and returns the view's pay Observable. With type 1, param goes as
 * the first argument of getPayObservable, otherwise as the second. The result is null when mView
 * is null.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.ResultBean
import io.reactivex.Observable
import io.reactivex.functions.Function

class PayObservableFunction(private val type: Int,
                            private val param: String,
                            private val payImpl: BasePayImpl<*, *>) :
        Function<ResultBean<*>, Observable<*>?> {
    override fun apply(t: ResultBean<*>): Observable<*>? {
        return if (type == 1) {
            payImpl.mView?.getPayObservable(param, null)
        } else {
            payImpl.mView?.getPayObservable(null, param)
        }
    }
}
