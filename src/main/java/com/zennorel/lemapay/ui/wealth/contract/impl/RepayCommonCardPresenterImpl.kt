/*
 * Loads repayment bill data and turns two different service responses into one CardMonthModel
 * passed to showCardMonth. getRepayBill reads the bill list for a tab and month, and getRepayCard
 * reads the bill and wallet data for tmp_pid and index. Each method maps its own error codes to
 * view actions. The two nested callback classes hold a presenter reference that must be assigned
 * before they run.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.model.ApplyModel
import com.zennorel.lemapay.ui.wealth.contract.RepayCommonCardContract
import com.zennorel.lemapay.ui.wealth.model.CardMonthModel
import com.zennorel.lemapay.ui.wealth.model.MyCurrencyBillItemModel

class RepayCommonCardPresenterImpl : BaseMvpBridgePresenterImpl<RepayCommonCardContract.View>(), RepayCommonCardContract.Presenter {
    override fun getRepayBill(tab: String, month: String) {
        val observable = ApiManager.lemapPayService
                .getMyBill(tab, month)
                .compose(applyNetworkSchedulers())
        observable.bridgeSubscribe(onNext = {cardMonthModel ->
            val date = if (tab == "bill") cardMonthModel.data.guess_params.end_day else cardMonthModel.data.guess_params.start_day
            val cardMonthModel0 = CardMonthModel(cardMonthModel.data.id, null, if (tab == "bill") 1 else 0, -999, cardMonthModel.data.total > 0, cardMonthModel.data.guess_params.text, date, cardMonthModel.data.list,cardMonthModel.data.origin_list,cardMonthModel.data.guess_params)
            mView?.showCardMonth(cardMonthModel0)
        }, onError = {
            mView?.showError(it.message)
        })
    }

    override fun getRepayCard(tmp_pid: String, index: Int) {
        val observable = ApiManager.lemapPayService
                .getBillBackData(tmp_pid, index)
                .compose(applyNetworkSchedulers())
        observable.bridgeSubscribe(onNext = {
            val cardMonthModel0 = CardMonthModel("", it.data.wallet, it.data.bills.type, it.data.bills.status, true, it.data.bills.str, it.data.bills.month, it.data.bills.list, ArrayList<MyCurrencyBillItemModel>(), null, groups = it.data.bills.groups,hadEnoughMoney = it.data.bills.hadEnoughMoney(),billModel = it.data.bills)
            mView?.showCardMonth(cardMonthModel0)
        }, onError = {
            if (it.code == -10107){
                mView?.showError(it.message)
                mView?.onBillPaidOff()
            }else{
                mView?.showEmptyLayout()
                mView?.showError(it.message)
            }
        })
    }

    // Callbacks for the apply list request; nested so they can reach the protected view.
    internal class GetApplyListSuccessCallback: (ResultBean<BaseListBean<ApplyModel>>) -> Unit {
        /**
         * Must be set before invoke runs; reading it unassigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var presenter: RepayCommonCardPresenterImpl

        override fun invoke(bean: ResultBean<BaseListBean<ApplyModel>>) {
            // The server msg is shown only when total is above 0; with total 0 nothing is shown.
            if (bean.data.total>0){
                presenter.mView?.showErrorMessage(bean.msg)
            }
        }
    }

    internal class GetApplyListErrorCallback: (ApiException) -> Unit {
        /**
         * Same rule as the success callback: assign it before invoke, or the read throws.
         */
        lateinit var presenter: RepayCommonCardPresenterImpl

        override fun invoke(error: ApiException) {
            presenter.mView?.showMessage(error.message)
        }
    }
}
