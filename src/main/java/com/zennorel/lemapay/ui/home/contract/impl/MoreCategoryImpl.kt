/*
 * Loads the "more" category list through RxJava and passes its data to the view; on failure
 * handleHttpError runs a handler that shows the message and switches to the error layout.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.contract.MoreCategoryContract
import com.zennorel.lemapay.ui.home.model.MoreCategoryModel

import io.reactivex.functions.Consumer

class MoreCategoryImpl : BaseMvpPresenterImpl<MoreCategoryContract.View>(), MoreCategoryContract.Presenter {
    override fun getMoreCategory() {
        val observable = ApiManager.lemapPayService
            .getCategoryMore()
            .compose(applyNetworkSchedulers())
        // addSubscription hands the Disposable to the base presenter, and mView is accessed with
        // ?. so both callbacks do nothing when the view is null.
        addSubscription(observable.subscribe(Consumer { resultBean: ResultBean<MoreCategoryModel> ->
            mView?.onMoreCategorySuccess(resultBean.data)
        }, Consumer { throwable: Throwable ->
            throwable.handleHttpError {
                mView?.showError(it.message)
                mView?.showErrorLayout()
            }
        }))
    }
}
