/*
 * Loads bill data from the pay service and turns each response into one CardMonthModel for the
 * attached view. Both requests pass through applyNetworkSchedulers and bridgeSubscribe. Every view
 * call goes through viewOf, so it is skipped when no view is attached. Two callback classes in the
 * same package also reach the view through viewOf.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.model.ApplyModel
import com.zennorel.lemapay.ui.wealth.contract.BillCardMonthContract
import com.zennorel.lemapay.ui.wealth.model.CardMonthModel

class BillCardMonthPresenterImpl: BaseMvpBridgePresenterImpl<BillCardMonthContract.View>(),BillCardMonthContract.Presenter {

    // 供同包的回调类访问 view
    internal fun viewOf(): BillCardMonthContract.View? = mView

    /**
     * On success the wallet and bills payload fills the model, with a fixed true flag, an empty
     * second list and null in the guess-params slot; the enough-money flag comes from
     * bills.hadEnoughMoney().
     */
    override fun getBillBackData(tmp_pid: String) {

        bridgeSubscribe(ApiManager.lemapPayService.getBillBackData(tmp_pid).compose(applyNetworkSchedulers())
                , {
            viewOf()?.showCardMonth(CardMonthModel("",it.data.wallet, it.data.bills.type, it.data.bills.status, true, it.data.bills.str,
                     it.data.bills.month, it.data.bills.list,ArrayList(),null,it.data.bills.groups,it.data.bills.hadEnoughMoney(),it.data.bills))
                }
                , onError = {
            // 错误码 -10107 交由界面单独处理
            if(it.code == -10107){
                viewOf()?.onBillPaidOff()
            }else{
                viewOf()?.showError(it.message)
            }
        })
    }
    override fun getBillDetail(tab: String, month: String) {

        bridgeSubscribe(ApiManager.lemapPayService.getMyBill(tab,month).compose(applyNetworkSchedulers())
                ,  {
            // Tab "bill" takes end_day and any other tab takes start_day, so "bill" yields end_day
            // with type 1.
            val day = if(tab == "bill" ) it.data.guess_params.end_day else it.data.guess_params.start_day

            // Status is fixed at -999, and the boolean is true only when total is above zero, so a
            // total of 0 gives false.
            viewOf()?.showCardMonth(CardMonthModel(it.data.id, null, if(tab == "bill") 1 else 0, -999,
                    it.data.total > 0,
                    it.data.guess_params.text,
                    day,
                    it.data.list,
                    it.data.origin_list,it.data.guess_params))

        }
                ,onError = {viewOf()?.showError(it.message)})
    }


}

// getApplyList 请求成功时的回调
internal class GetApplyListSuccess(val presenter: BillCardMonthPresenterImpl) : (ResultBean<BaseListBean<ApplyModel>>) -> Unit {
    override fun invoke(it: ResultBean<BaseListBean<ApplyModel>>) {
        // The message is shown only for a positive total; a total of zero or below leaves the view
        // untouched.
        if(it.data.total > 0){

            presenter.viewOf()?.showErrorMessage(it.msg)
        }
    }
}

// getApplyList 请求失败时的回调
internal class  GetApplyListFailure(val presenter: BillCardMonthPresenterImpl) : (ApiException) -> Unit {
    /**
     * The exception message goes to showMessage rather than showError.
     */
    override fun invoke(it: ApiException) {
        presenter.viewOf()?.showMessage(it.message)
    }
}
