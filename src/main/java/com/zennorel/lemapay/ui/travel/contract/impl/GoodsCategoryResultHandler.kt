/*
 * Routes a successful category response to the list view. An empty list shows the server message
 * instead of categories, and loading ends either way.
 */
package com.zennorel.lemapay.ui.travel.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.travel.model.TravelCategoryModel

/**
 * 获取分类列表
 */
internal class GoodsCategoryResultHandler : Function1<ResultBean<BaseListBean<TravelCategoryModel>>, Unit> {

    /**
     * Must be assigned before invoke, or the lateinit read throws.
     */
    lateinit var presenter: TravelListPresenterImpl

    override fun invoke(bean: ResultBean<BaseListBean<TravelCategoryModel>>) {
        if (bean.data.list.isEmpty()) {
            presenter.attachedView?.showCategoryMessage(bean.msg)
        } else {
            presenter.attachedView?.showCategories(bean.data.list)
        }

        // Runs after both branches so loading ends whether or not categories arrived.
        presenter.attachedView?.unloading()
    }
}
