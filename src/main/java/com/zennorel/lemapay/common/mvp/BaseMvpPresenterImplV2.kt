/*
 * Base presenter that runs work as coroutines in presenterScope and turns failures into a single
 * error path. launchIO launches onNext, catches any Exception and passes it on the main dispatcher
 * to handleHttpError, which receives forceLogin and a callback that forwards to the optional
 * onError. dispatchIO and dispatchMain switch dispatcher inside that work.
 */
package com.zennorel.lemapay.common.mvp

import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.business.mvp.MvpPresenter
import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.manager.handleHttpError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 基类Presenter 能够使用协程，省去回收回调的部分，异常可以直接在onError里面进行处理
 */
open class BaseMvpPresenterImplV2<V : BaseMvpView> : MvpPresenter<V>() {

    // 指定运行线程
    protected suspend fun <T> dispatchIO(block: suspend CoroutineScope.() -> T) {
        // Suspends the caller until block finishes; block's result of type T is not returned.
        withContext(Dispatchers.IO) { block() }
    }

    // 指定运行线程
    suspend fun <T> dispatchMain(block: suspend CoroutineScope.() -> T) {
        withContext(Dispatchers.Main) { block() }
    }

    protected fun launchIO(
        onNext: suspend () -> Unit,
        onError: ((ApiException) -> Unit)? = null,
        forceLogin: Boolean = true,
        start: CoroutineStart = CoroutineStart.DEFAULT
    ) {
        // When the scope is not initialized nothing runs, and neither onNext nor onError is
        // called.
        if (isPresenterScopeInitialized()) {//必须判断作用域是否有效
            presenterScope.launch(start = start) {
                try {
                    onNext.invoke()
                } catch (e: Exception) {
                    // The exception handling, including onError, runs on Dispatchers.Main.
                    dispatchMain<Unit> {
                        e.handleHttpError(
                            forceLogin,
                            onError = {
                                onError?.invoke(it)
                            })
                    }
                }
            }
        }

    }

}
