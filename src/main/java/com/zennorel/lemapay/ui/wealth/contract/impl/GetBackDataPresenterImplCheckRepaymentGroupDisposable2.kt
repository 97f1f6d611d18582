package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.lemapay.manager.handleHttpError

import io.reactivex.functions.Consumer

// checkRepaymentGroup 请求失败时的回调
internal class GetBackDataPresenterImplCheckRepaymentGroupDisposable2<T>(val presenter: GetBackDataPresenterImpl) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.handleHttpError { presenter.viewOf()?.showError(it.message) }
        // unloading is called after handleHttpError on every failure.
        presenter.viewOf()?.unloading()
    }
}
