/*
 * Interprets a failed pay password lookup by reporting onHasPayPassword(false) for the code
 * checked below, then showing the error message and ending loading for every handled error.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.manager.handleHttpError
import io.reactivex.functions.Consumer

private class HasPayPasswordErrorConsumer : Consumer<Throwable> {
    lateinit var presenter: ChangePayPasswordPresenterImpl
    override fun accept(it: Throwable) {
        // Every view call sits inside the handleHttpError callback, so loading is ended here only
        // if that callback runs, and presenter must already be set.
        it.handleHttpError { e ->
            // this error code means no pay password is set yet
            if(e.code == -10114){
                presenter.mView?.onHasPayPassword(false)
            }
            presenter.mView?.showError(e.message)
            presenter.mView?.unloading()
        }
    }
}
