/*
 * RxJava transformer that subscribes upstream on the io scheduler and delivers emissions on the
 * Android main thread, typed as Any for use with compose.
 */
package com.zennorel.business.mvp

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * RxJava线程切换封装
 */
internal class NetWorkSchedulersTransformer : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>): Observable<Any> = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
