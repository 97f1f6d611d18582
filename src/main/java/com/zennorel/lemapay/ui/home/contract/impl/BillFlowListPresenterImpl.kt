/*
 * Loads pages of bill-flow records for one currency and tab, and prepares each record for display.
 * getBillFlowList stores the currency and tab in fields before calling getList. getObservable
 * reads those fields, so a page request after that call uses them, and isWallet picks the bill
 * type. mapObservable then fills the derived fields of each record in place.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.BillFlowListContract
import com.zennorel.lemapay.ui.home.model.BillLogModel
import io.reactivex.Observable

class BillFlowListPresenterImpl(private val isWallet: Boolean = true,private var mCurrency:String="", var tab:String="")
    : BaseRefreshImpl<BillLogModel, BillFlowListContract.View>(), BillFlowListContract.Presenter {

    override fun getBillFlowList(currency: String, page: Int , billTag:String) {
        mCurrency = currency
        tab = billTag
        getList(page,currency)
    }

    override fun getObservable(params: Int, action: Any?): Observable<ResultBean<BaseListBean<BillLogModel>>> {
        //账单类型：1钱包2福利币
        val type = if (isWallet) 1 else 2
        return ApiManager.lemapPayService.getBillFlowList(mCurrency, type, tab, params)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<BillLogModel>>) {
        model.data.list.forEach {
            // A record counts as incoming when its amount text has no minus sign, so "12.50" gives
            // true and "-3.00" gives false.
            it.bill_in_type = !it.amount.contains("-")
            it.addTimeStr = DateTimeUtil.getMinute(it.addtime)
        }
    }
}
