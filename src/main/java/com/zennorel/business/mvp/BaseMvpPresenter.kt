/*
 * Contract for presenters: a view is attached, used, then detached.
 */
package com.zennorel.business.mvp

interface  BaseMvpPresenter<V : BaseMvpView> {

    fun attachView(view: V)

    fun detachView()
}
