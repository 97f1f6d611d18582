/*
 * Success callback for the currency list: it clears loading, then passes bean.data.list to the
 * view. presenter must be assigned before invoke, since reading an unset lateinit property throws.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel

internal class GetCurrencysSuccessAction : (ResultBean<CurrencyAllModel>) -> Unit {

    lateinit var  presenter :AmountMainPresenterImpl

    override fun invoke(bean: ResultBean<CurrencyAllModel>) {
        presenter.attachedView()?.unloading()
        presenter.attachedView()?.getCurrencySuccess(bean.data.list)
    }

}
