/*
 * Handles a successful confirm-to-pay result: a pay_type of 6 posts PaySuccessEvent with the
 * pay_id, otherwise type picks the view callback, and loading is cleared in every case.
 * presenter() must be called before invoke.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent

internal class ConfirmToPaySuccessAction : (ResultBean<ConfirmPayBean>) -> Unit {

    private lateinit var presenter: LeOrderDetailImpl

    override fun invoke(bean: ResultBean<ConfirmPayBean>) {
        bean.data.let {
            // pay_type is checked first, so a result with pay_type 6 and type 0 only posts the
            // event and never reaches confirmToPaySuccess.
            when {
                it.pay_type == 6 -> PaySuccessEvent.post(2, it.pay_id)
                it.type == 0 -> presenter.mView?.run {
                    confirmToPaySuccess(bean.data)
                }
                else -> {
                    presenter.mView?.run {
                        onConfirmToRefund(bean.data)
                    }
                }
            }
            presenter.mView?.unloading()
        }
    }

    fun presenter(presenter: LeOrderDetailImpl) {
        this.presenter = presenter
    }

}
