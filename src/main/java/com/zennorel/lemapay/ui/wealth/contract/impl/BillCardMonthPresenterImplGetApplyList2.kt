package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.core.error.ApiException

// getApplyList 请求失败时的回调
internal class  BillCardMonthPresenterImplGetApplyList2(val presenter: BillCardMonthPresenterImpl) : (ApiException) -> Unit {
    override fun invoke(it: ApiException) {
        // Failures go to showMessage rather than showError.
        presenter.viewOf()?.showMessage(it.message)
    }
}
