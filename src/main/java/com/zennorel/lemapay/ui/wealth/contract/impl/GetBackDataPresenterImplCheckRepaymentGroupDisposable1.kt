package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.wealth.model.CheckRepaymentGroupModel

import io.reactivex.functions.Consumer

// checkRepaymentGroup 请求成功时的回调
internal class GetBackDataPresenterImplCheckRepaymentGroupDisposable1<T>(val presenter: GetBackDataPresenterImpl) : Consumer<ResultBean<CheckRepaymentGroupModel>> {
    override fun accept(t: ResultBean<CheckRepaymentGroupModel>) {
        presenter.viewOf()?.checkRepaymentGroupSuccess(t.data)
        // unloading is called after the result is delivered, so loading ends only once the view
        // has the data.
        presenter.viewOf()?.unloading()
    }
}
