/*
 * Delivers a successful detail response to the attached view and then ends loading. The presenter
 * field must be assigned before accept runs.
 */
package com.zennorel.lemapay.ui.travel.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.travel.model.TravelDetailModel

import io.reactivex.functions.Consumer

/**
 * 获取旅游订单详情
 */
internal class TravelDetailSuccessConsumer<T : Any> : Consumer<ResultBean<TravelDetailModel>> {

    lateinit var presenter: TravelDetailPresenterImpl

    override fun accept(bean: ResultBean<TravelDetailModel>?) {
        // A null bean throws here before anything reaches the view.
        presenter.attachedView?.showTravelDetail(bean!!.data)

        presenter.attachedView?.unloading()
    }
}
