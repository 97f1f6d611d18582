/*
 * Presenter for the charge-account screen. One flow loads the relation list for account switching
 * and shows an error layout on failure. The other creates a service queue. Its response is turned
 * into a recent-message model, which is recorded under its queue id in UserManager,
 * RecentMessageCache and the recentMessageDao table. Only then is the view handed the unchanged
 * response. Every request starts with loading(), and both of its callbacks call unloading().
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.ext.serialize
import com.zennorel.lemapay.ui.chat.utils.RecentMessageCache
import com.zennorel.lemapay.ui.leservice.contract.ChargeAccountContract

class ChargeAccountImpl : BaseMvpBridgePresenterImpl<ChargeAccountContract.View>(), ChargeAccountContract.Presenter {


    override fun getSwitchAccountList() {
        mView?.loading()
        bridgeSubscribe(
            ApiManager
                .lemapPayService
                .getRelationList()
                .compose(applyComputeSchedulers()),
            {
                mView?.unloading()
                mView?.getSwitchAccountListSuccess(it.data)
            },
            {
                mView?.unloading()
                // A failure here swaps in an error layout instead of showing the error message.
                mView?.showErrorLayout()
            })
    }

    override fun createQueue(pid: String, user_ids: String?) {
        mView?.loading()
        bridgeSubscribe(
            ApiManager
                .leServices
                .createQueue(pid, user_ids)
                .map {
                    val model = it.data.transferRecentMessage()
                    model.serialize()
                    UserManager.instance.saveServiceQueueId(model.queue_id)
                    RecentMessageCache.getInstance().put(model.queue_id, model)
                    AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao().insert(model)
                    // Returning the original response keeps the stream's type, so
                    // createQueueSuccess receives it.data rather than the converted model.
                    it
                }
                .compose(applyNetworkSchedulers()),
            {
                mView?.unloading()
                mView?.createQueueSuccess(it.data)
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }
}
