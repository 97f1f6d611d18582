/*
 * Reports a failed detail request by showing the throwable's message on the attached view, then
 * ends its loading state.
 */
package com.zennorel.lemapay.ui.travel.contract.impl

import io.reactivex.functions.Consumer

/**
 * 获取旅游订单详情
 */
internal class TravelDetailErrorConsumer<T : Any> : Consumer<Throwable> {

    lateinit var presenter: TravelDetailPresenterImpl

    override fun accept(error: Throwable?) {
        presenter.attachedView?.showError(error!!.message)

        presenter.attachedView?.unloading()
    }
}
