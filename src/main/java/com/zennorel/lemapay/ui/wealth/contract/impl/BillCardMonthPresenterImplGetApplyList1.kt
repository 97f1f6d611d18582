package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.home.model.ApplyModel

// getApplyList 请求成功时的回调
internal class BillCardMonthPresenterImplGetApplyList1(val presenter: BillCardMonthPresenterImpl) : (ResultBean<BaseListBean<ApplyModel>>) -> Unit {
    override fun invoke(it: ResultBean<BaseListBean<ApplyModel>>) {
        // A total of zero or less shows nothing, so an empty result stays silent.
        if(it.data.total > 0){

            presenter.viewOf()?.showErrorMessage(it.msg)
        }
    }
}
