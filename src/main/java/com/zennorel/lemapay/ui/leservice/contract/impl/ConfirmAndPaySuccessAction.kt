package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean

internal class ConfirmAndPaySuccessAction : (ResultBean<ConfirmPayBean>) -> Unit {

    private lateinit var presenter: LeOrderDetailImpl

    override fun invoke(bean: ResultBean<ConfirmPayBean>) {
        bean.data.let {
            // Only a pay_type of 6 with no password required is settled at once with
            // orderPaySuccess. Every other case is handed to the view.
            if (it.must_password == 0 && it.pay_type == 6) {
                presenter.orderPaySuccess(it.pay_id, "")

            } else {
                presenter.mView?.run { onOrderConfirmAndPaySuccess(bean.data) }
            }
        }
    }

    fun presenter(presenter: LeOrderDetailImpl) {
        this.presenter = presenter
    }

}
