/*
 * Handles a failed category request by showing the exception message on the list view and then
 * ending its loading state.
 */
package com.zennorel.lemapay.ui.travel.contract.impl

import com.zennorel.core.error.ApiException

/**
 * 获取分类列表
 */
internal class GoodsCategoryErrorHandler : Function1<ApiException, Unit> {

    /**
     * Must be assigned before invoke runs.
     */
    lateinit var presenter: TravelListPresenterImpl

    override fun invoke(exception: ApiException) {
        presenter.attachedView?.showCategoryMessage(exception.message)

        presenter.attachedView?.unloading()
    }
}
