/*
 * Success callback for the account list request. It hides loading first and then hands the list to
 * the view. presenter must be assigned before invoke.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

class SwitchAccountGetAccountListSuccess : Function1<ResultBean<BaseListBean<SwitchAccountModel>>, Unit> {

    lateinit var presenter: SwitchAccountPresenterImpl

    override fun invoke(entity: ResultBean<BaseListBean<SwitchAccountModel>>) {
        presenter.attachedView()?.unloading()
        presenter.attachedView()?.getAccountListSucces(entity.data.list)
    }
}
