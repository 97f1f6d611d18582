/*
 * Callbacks a presenter uses to drive the screen: messages, errors, loading indicators and error
 * layouts, all marked for main-thread calls.
 */
package com.zennorel.business.mvp

import androidx.annotation.MainThread
import androidx.annotation.StringRes

interface  BaseMvpView : MvpContextView {

    @MainThread//控件返回，需要在主线程中调用
    fun showMessage(@StringRes srtResId: Int)

    @MainThread//控件返回，需要在主线程中调用
    fun showError(@StringRes stringResId: Int)

    @MainThread//控件返回，需要在主线程中调用
    fun showMessage(message: String)

    /**
     * The empty default hint lets callers show loading without text.
     */
    @MainThread//控件返回，需要在主线程中调用
    fun loading(hint: String = "")

    @MainThread//控件返回，需要在主线程中调用
    fun unloading()

    @MainThread
    fun showError(error: String?)

    @MainThread
    fun showErrorLayout()

    @MainThread
    fun showErrorDialog(msg: String)

    @MainThread
    fun showErrorDialog(title: String, msg: String)

}
