/*
 * Drives the recharge history view. clearHistory deletes all stored UserInfoModel records inside a
 * stream, then calls clearSuccess or shows the error message. searchRecharge builds a list from
 * either the recent list or a key query, filters it, and tells the view whether anything was
 * found.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.wealth.contract.RechargeHisContract
import com.zennorel.lemapay.ui.wealth.model.UserInfoModel
import io.reactivex.Flowable
import io.reactivex.Single

class RechargeHisPresenterImpl :BaseMvpBridgePresenterImpl<RechargeHisContract.View>(), RechargeHisContract.Presenter {
    override fun clearHistory() {
        // The single dummy emission exists only so that delAll runs inside map, under the
        // schedulers composed below, instead of running directly in the caller.
        val flowable: Flowable<Unit> = Flowable.just("").map {
            UserInfoModel.delAll()
        }.compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            mView?.clearSuccess()
        }, {
            mView?.showMessage(it.message)
        })
    }

    override fun searchRecharge(key: String) {
        // An empty key shows getRecentList unfiltered. Otherwise the query result is filtered
        // again, keeping items whose code contains the key, ignoring case.
        val single: Single<List<UserInfoModel>> = (if (key.isEmpty()) UserInfoModel.getRecentList() else UserInfoModel.getQueryList(key)).map {
            it.filter { item ->
                key.isEmpty() || item.code.contains(key, true)
            }
        }.compose(applyNetworkSchedulersS())
        // There is no error handling here: when the query fails, the view gets no callback at all.
        bridgeSubscribe(single, {
            if (it.isEmpty()) mView?.searchEmptyResult() else mView?.searchListResult(it.toMutableList())
        }, { })
    }
}
