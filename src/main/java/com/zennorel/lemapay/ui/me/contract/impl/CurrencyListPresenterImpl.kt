/*
 * Supplies pages of monthly currency bills to BaseRefreshImpl. getCurrencyList and selectCurrency
 * only store the filter values. getObservable reads those values for every page request, so they
 * must be set before a page is fetched. mapObservable then fills in the display fields of each
 * returned item.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.CurrencyListContract
import com.zennorel.lemapay.ui.me.model.CurrencyListModel
import io.reactivex.Observable

class CurrencyListPresenterImpl : BaseRefreshImpl<CurrencyListModel, CurrencyListContract.View>(),
    CurrencyListContract.Presenter {

    private var code = ""
    private var month = ""
    private var tab = ""
    private var type = 0
    override fun getCurrencyList(
        code: String,
        month: String,
        tab: String,
        type: Int
    ) {
        this.code = code
        this.month = month
        this.tab = tab
        this.type = type
    }

    /**
     * Only type changes here; code, month and tab keep the values from the last getCurrencyList
     * call.
     */
    override fun selectCurrency(type: Int) {
        this.type = type
    }

    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<CurrencyListModel>>> {
        return ApiManager.lemapPayService.getMonthlyBills(code, month, tab, page, type)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<CurrencyListModel>>) {
        model.let {
            it.data.list.forEach {
                // addTimeStr comes from addtime through DateTimeUtil.getMinute; for example, an
                // amount of "-12.50" sets bill_in_type to false and "12.50" sets it to true.
                it.addTimeStr = DateTimeUtil.getMinute(it.addtime)
                // an amount containing "-" counts as an expense
                it.bill_in_type = !it.amount.contains("-")
            }
        }
    }


}
