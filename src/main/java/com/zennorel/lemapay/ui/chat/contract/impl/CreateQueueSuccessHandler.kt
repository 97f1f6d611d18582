/*
 * Ends the view's loading state, then passes it the created queue's data. Both calls are skipped
 * when the presenter has no view.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel

internal class CreateQueueSuccessHandler(private val presenter: ChatDetailPresenterImpl) : (ResultBean<QueueInfoModel>) -> Unit {
    override fun invoke(entity: ResultBean<QueueInfoModel>) {
        presenter.currentView?.unloading()
        presenter.currentView?.createQueueSuccess(entity.data)
    }
}
