/*
 * Wraps RxJava Flowable, Observable and Single subscriptions for presenters so that every failure
 * passes through handleHttpError before it reaches the caller. The simpleBridgeSubscribe variants
 * first compose a network transformer from the base class. They then call bridgeSubscribe with an
 * error handler that updates mView. bridgeSubscribe does the actual subscribe and adds the
 * resulting disposable to the shared mSubscriptions. The forceLogin flag is passed unchanged down
 * to handleHttpError.
 */
package com.zennorel.lemapay.common.mvp

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.manager.handleHttpError

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * MVP模式中的Presenter基类，结合[BaseMvpView]实现MVP的开发模式
 *
 * 实现各类观察者中对错误的简单处理
 */
open class BaseMvpBridgePresenterImpl<V : BaseMvpView> : BaseMvpPresenterImpl<V>() {

    /**
     * 适用于Flowable的请求错误处理（接口返回的对象类型为[ResultBean]）
     *
     * @param showErrorLayout 是否需要展示错误布局
     * @param forceLogin 是否是会话过期的时候 是否需要强制登录
     */
    protected fun <T> Flowable<ResultBean<T>>.simpleBridgeSubscribe(
        forceLogin: Boolean = true,
        showErrorLayout: Boolean = false,
        onNext: (T) -> Unit
    ) {
        // Only the Flowable variant expects a ResultBean, so only here is the payload unwrapped:
        // the caller's onNext receives it.data rather than the wrapper.
        this.compose(applyNetworkSchedulersF()).bridgeSubscribe(
            onNext = {
                onNext.invoke(it.data)
            },
            onError = { error ->
                if (showErrorLayout) {
                    // The error layout is requested before the message is shown, and when mView is
                    // null both steps are skipped without failing.
                    mView?.let {
                        it.showErrorLayout()
                    }
                }
                mView?.let {
                    // This runs whether or not showErrorLayout is set, so the message is shown in
                    // both cases.
                    it.showError(error.message)
                }
            },
            forceLogin = forceLogin
        )
    }

    /**
     * 适用于Observable的请求错误处理
     *
     * @param showErrorLayout 是否需要展示错误布局
     * @param forceLogin 是否是会话过期的时候 是否需要强制登录
     */
    protected fun <T> Observable<T>.simpleBridgeSubscribe(
        forceLogin: Boolean = true,
        showErrorLayout: Boolean = false,
        onNext: (T) -> Unit
    ) {
        // Unlike the Flowable form, values pass through unchanged, so T here is the emitted item
        // type itself.
        this.compose(applyNetworkSchedulers()).bridgeSubscribe(
            onNext = onNext,
            onError = { error ->
                if (showErrorLayout) {
                    mView?.let {
                        it.showErrorLayout()
                    }
                }
                mView?.let {
                    it.showError(error.message)
                }
            },
            forceLogin = forceLogin
        )
    }

    /**
     * 适用于Single的请求错误处理
     *
     * @param showErrorLayout 是否需要展示错误布局
     * @param forceLogin 是否是会话过期的时候 是否需要强制登录
     */
    protected fun <T> Single<T>.simpleBridgeSubscribe(
        forceLogin: Boolean = true,
        showErrorLayout: Boolean = false,
        onNext: (T) -> Unit
    ) {
        // For a Single, onNext acts as the success callback and fires at most once.
        this.compose(applyNetworkSchedulersS()).bridgeSubscribe(
            onNext = onNext,
            onError = { error ->
                if (showErrorLayout) {
                    mView?.let {
                        it.showErrorLayout()
                    }
                }
                mView?.let {
                    it.showError(error.message)
                }
            },
            forceLogin = forceLogin
        )
    }

    /**
     * 订阅并将异常统一交给[handleHttpError]转换为[ApiException]后回调
     */
    protected fun <T> Flowable<T>.bridgeSubscribe(
        onNext: (data: T) -> Unit,
        onError: (error: ApiException) -> Unit,
        forceLogin: Boolean = true
    ) {
        // The disposable is kept in mSubscriptions rather than returned, and onError never sees
        // the raw Throwable, only the ApiException that handleHttpError passes on.
        mSubscriptions.add(this.subscribe({ onNext.invoke(it) }) { it.handleHttpError(forceLogin) { onError.invoke(it) } })
    }

    protected fun <T> Observable<T>.bridgeSubscribe(
        onNext: (data: T) -> Unit,
        onError: (error: ApiException) -> Unit,
        forceLogin: Boolean = true
    ) {
        // This follows the same flow as the Flowable form, and for an Observable onNext fires once
        // per emitted item.
        mSubscriptions.add(this.subscribe({ onNext.invoke(it) }) { it.handleHttpError(forceLogin) { onError.invoke(it) } })
    }

    protected fun <T> Single<T>.bridgeSubscribe(
        onNext: (data: T) -> Unit,
        onError: (error: ApiException) -> Unit,
        forceLogin: Boolean = true
    ) {
        // Single's subscribe takes a success consumer and an error consumer, so the same pair of
        // lambdas fits here.
        mSubscriptions.add(this.subscribe({ onNext.invoke(it) }) { it.handleHttpError(forceLogin) { onError.invoke(it) } })
    }

    /**
     * The same as the extensions above, with the source as first argument.
     */
    @JvmName("bridgeSubscribeSource")
    protected fun <T> bridgeSubscribe(
        observable: Observable<T>,
        onNext: (data: T) -> Unit,
        onError: (error: ApiException) -> Unit,
        forceLogin: Boolean = true
    ) = observable.bridgeSubscribe(onNext, onError, forceLogin)

    /**
     * An extension compiles to a JVM method whose first parameter is its receiver, so without a
     * distinct JvmName these overloads would clash with the extensions above. All three can share
     * one name because their first parameter types differ.
     */
    @JvmName("bridgeSubscribeSource")
    protected fun <T> bridgeSubscribe(
        observable: Flowable<T>,
        onNext: (data: T) -> Unit,
        onError: (error: ApiException) -> Unit,
        forceLogin: Boolean = true
    ) = observable.bridgeSubscribe(onNext, onError, forceLogin)

    /**
     * As with the other two overloads, this adds nothing and simply forwards to the Single
     * extension.
     */
    @JvmName("bridgeSubscribeSource")
    protected fun <T> bridgeSubscribe(
        observable: Single<T>,
        onNext: (data: T) -> Unit,
        onError: (error: ApiException) -> Unit,
        forceLogin: Boolean = true
    ) = observable.bridgeSubscribe(onNext, onError, forceLogin)
}
