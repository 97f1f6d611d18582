/*
 * Lazy-loading fragment base for screens with no presenter of their own, supplying a UnMvpImpl
 * instance.
 */
package com.zennorel.business.mvp

abstract class BaseLazyUnMvpFragment : BaseLazyMvpFragment<UnMvpConstract.View, UnMvpConstract.Presenter>() {

    override var mPresenter: UnMvpConstract.Presenter = UnMvpImpl()
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
