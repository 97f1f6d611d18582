/*
 * Clears loading before passing the result's queue_id to showServiceUrl, skipping either call when
 * viewOf returns null; presenter() must be called before invoke, since the lateinit field is read.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel

internal class CreateQueueSuccessAction : (ResultBean<QueueInfoModel>) -> Unit {

    private lateinit var presenter: LeServiceImpl

    override fun invoke(bean: ResultBean<QueueInfoModel>) {
        LeServiceImpl.viewOf(presenter)?.unloading()
        LeServiceImpl.viewOf(presenter)?.showServiceUrl(bean.data.queue_id)
    }

    fun presenter(presenter: LeServiceImpl) {
        this.presenter = presenter
    }

}
