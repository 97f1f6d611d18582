/*
 * Checks wallets for a pid through the pay service and hands the result, or a handled HTTP error,
 * to the view. The subscription is registered through addSubscription. Two Consumer classes in the
 * same package handle a repayment-group response, and each of them calls unloading after
 * reporting, on success and on failure alike.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.home.model.CheckWalletsModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.wealth.contract.GetBackDataContract
import com.zennorel.lemapay.ui.wealth.model.CheckRepaymentGroupModel

import io.reactivex.functions.Consumer

class GetBackDataPresenterImpl : BasePayImpl<ApplyStatusModel, GetBackDataContract.View>(), GetBackDataContract.Presenter {

    // 供同包的回调类访问 view
    internal fun viewOf(): GetBackDataContract.View? = mView

    override fun checkWallets(tmpPid:String) {
        addSubscription(ApiManager.lemapPayService.checkWallets(tmpPid)
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer<ResultBean<CheckWalletsModel>> {
                    viewOf()?.checkWallets(it.data)
                }, Consumer<Throwable> {
                    // The error path shows the message through the block given to handleHttpError,
                    // and no unloading call follows, unlike the repayment-group consumers.
                    it.handleHttpError { viewOf()?.showError(it.message) }
                })
        )
    }
}

// checkRepaymentGroup 请求成功时的回调
internal class CheckRepaymentGroupSuccess<T>(val presenter: GetBackDataPresenterImpl) : Consumer<ResultBean<CheckRepaymentGroupModel>> {
    override fun accept(t: ResultBean<CheckRepaymentGroupModel>) {
        presenter.viewOf()?.checkRepaymentGroupSuccess(t.data)
        // The data is delivered first, and unloading follows it.
        presenter.viewOf()?.unloading()
    }
}

// checkRepaymentGroup 请求失败时的回调
internal class CheckRepaymentGroupFailure<T>(val presenter: GetBackDataPresenterImpl) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.handleHttpError { presenter.viewOf()?.showError(it.message) }
        // Unloading runs after handleHttpError, whatever that call did with the block.
        presenter.viewOf()?.unloading()
    }
}
