/*
 * Base presenter that keeps the attached view, gathers Rx subscriptions so they end together, and
 * offers transformers that run work on a background scheduler and deliver results on the Android
 * main thread. attachView starts a new subscription set and stores the view. detachView disposes
 * and clears that set and drops the view, so calls are expected to go attach, then detach.
 */
package com.zennorel.business.mvp

import android.content.Context
import com.zennorel.core.util.UIUtil
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers


open class BaseMvpPresenterImpl<V : BaseMvpView> : BaseMvpPresenter<V> {

    /**
     * This is null before attachView and after detachView; only subclasses can assign it.
     */
    var mView: V? = null
        protected set
    protected var mSubscriptions: CompositeDisposable = CompositeDisposable()

    protected fun addSubscription(s: Disposable?) {
        if (s != null)
            // Once detachView has disposed the set, anything added here is disposed at once, until
            // the next attachView.
            this.mSubscriptions!!.add(s)
    }

    /**
     * When no view is attached, this falls back to the context from UIUtil, so callers still get a
     * Context after detach.
     */
    protected val context: Context
        get() = if (mView != null) {
            mView!!.context
        } else {
            UIUtil.getContext()
        }


    /**
     * Work subscribes on the computation pool and results are observed on the main thread, where
     * view calls are allowed.
     */
    protected fun <OT> applyComputeSchedulers(): ObservableTransformer<OT, OT> {
        return ObservableTransformer {
            it.subscribeOn(defaultComputeScheduler()).observeOn(defaultMainThreadScheduler())
        }
    }


    /**
     * These use the io scheduler; the F, M and S variants do the same for Flowable, Maybe and
     * Single.
     */
    fun <OT> applyNetworkSchedulers(): ObservableTransformer<OT, OT> {
        return ObservableTransformer { it.subscribeOn(defaultNetworkScheduler()).observeOn(defaultMainThreadScheduler()) }
    }

    protected fun <OT> applyNetworkSchedulersF(): FlowableTransformer<OT, OT> {
        return FlowableTransformer {
            it.subscribeOn(defaultNetworkScheduler()).observeOn(defaultMainThreadScheduler())
        }
    }

    protected fun <OT> applyNetworkSchedulersM(): MaybeTransformer<OT, OT> {
        return MaybeTransformer {
            it.subscribeOn(defaultNetworkScheduler()).observeOn(defaultMainThreadScheduler())
        }
    }

    protected fun <OT> applyNetworkSchedulersS(): SingleTransformer<OT, OT> {
        return SingleTransformer {
            it.subscribeOn(defaultNetworkScheduler()).observeOn(defaultMainThreadScheduler())
        }
    }

    protected fun defaultComputeScheduler(): Scheduler {
        return Schedulers.computation()
    }

    protected fun defaultMainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    protected fun defaultNetworkScheduler(): Scheduler {
        return Schedulers.io()
    }


    override fun attachView(view: V) {
        // A disposed CompositeDisposable cannot accept new work, so each attach needs a new one.
        mSubscriptions = CompositeDisposable()
        this.mView = view
    }

    override fun detachView() {
        mSubscriptions!!.dispose()

        mSubscriptions!!.clear()
        this.mView = null
    }


}
