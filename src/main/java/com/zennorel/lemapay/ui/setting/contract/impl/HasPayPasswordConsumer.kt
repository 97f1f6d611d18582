/*
 * Treats a result code of 0 as proof that a pay password exists and calls onHasPayPassword(true),
 * while other codes show msg and loading ends in both cases.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.base.ResultBean
import io.reactivex.functions.Consumer

private class HasPayPasswordConsumer : Consumer<ResultBean<Any>> {
    lateinit var presenter: ChangePayPasswordPresenterImpl

    /**
     * presenter must be assigned before accept, otherwise the lateinit access throws.
     */
    override fun accept(it: ResultBean<Any>) {
        if (it.code != 0) {
            presenter.mView?.showMessage(it.msg)
        } else {
            presenter.mView?.onHasPayPassword(true)
        }
        presenter.mView?.unloading()
    }
}
