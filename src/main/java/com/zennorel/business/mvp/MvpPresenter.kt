/*
 * Holds the attached view and a coroutine scope on the Default dispatcher. A fresh scope is
 * created on each attachView and cancelled on detachView, so detachView before attachView fails.
 */
package com.zennorel.business.mvp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

open class MvpPresenter<V : BaseMvpView> : BaseMvpPresenter<V> {
    protected lateinit var presenterScope : CoroutineScope
    lateinit var mView: V
        protected set

    override fun attachView(view: V) {
        mView = view
        presenterScope = CoroutineScope(Dispatchers.Default + Job())
    }

    override fun detachView() {
        presenterScope.cancel()
    }


    fun isPresenterScopeInitialized(): Boolean = ::presenterScope.isInitialized
}
