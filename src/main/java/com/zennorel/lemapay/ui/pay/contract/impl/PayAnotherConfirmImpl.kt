/*
 * Presenter for confirming a pay-another order that fetches payment types for an order and
 * temporary id. It filters and preselects them inside the stream's map step, then passes the list
 * to the view. The request runs under applyNetworkSchedulers and is registered through
 * addSubscription. A failure ends the confirm step before the error is handed to handleHttpError.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.pay.contract.PayAnotherConfirmContract

import io.reactivex.functions.Consumer

/**
 * 代付确认：获取支付方式列表
 */
class PayAnotherConfirmImpl : BasePayImpl<Any, PayAnotherConfirmContract.View>(), PayAnotherConfirmContract.Presenter {

    override fun requestPayAnother(order_id: String, tmp_pid: String, shop_id: String) {
        addSubscription(
                ApiManager.userSettingService.getPayType(order_id, tmp_pid)
                        .map {
                            // 去掉 key 为 3 的支付方式，默认选中第一个
                            it.data.lits.removeAll {
                                // removeAll changes the returned list in place, dropping every
                                // entry whose key is 3 before the view sees it.
                                it.key == 3
                            }
                            // Selection runs after filtering, so index 0 is the first remaining
                            // type; keys [3, 1, 2] become [1, 2] with key 1 selected.
                            it.data.lits.forEachIndexed { index, payTypeModel ->
                                payTypeModel.isSelect = index == 0
                            }
                            it.data.lits
                        }
                        .compose(applyNetworkSchedulers())
                        .subscribe(Consumer { list ->
                            mView?.showPayTypes(list)
                        }, Consumer { it ->
                            mView?.onConfirmDone()
                            // onConfirmDone has already run for any error; showErrorLayout runs
                            // only if handleHttpError invokes this callback.
                            it.handleHttpError {
                                mView?.showErrorLayout()
                            }
                        })
        )
    }

}
