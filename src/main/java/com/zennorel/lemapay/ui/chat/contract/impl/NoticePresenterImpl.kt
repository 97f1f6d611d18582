/*
 * Drives the notice screen. The refresh base class calls getObservable for each page, and each
 * notice action sends one ApiManager request on the network schedulers and reports to the view in
 * mView. Every view call is null-safe because mView may be absent. For the bill, accept, read-all
 * and delete requests, a data.state above zero counts as success; otherwise the server's msg is
 * shown.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.NoticeContract
import com.zennorel.lemapay.ui.chat.model.NoticeModel
import com.zennorel.lemapay.ui.splash.contract.impl.loginTransform
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.google.gson.JsonObject

import io.reactivex.Observable

class NoticePresenterImpl : BaseRefreshImpl<NoticeModel, NoticeContract.View>(),
    NoticeContract.Presenter {


    /**
     * The action filter must be a String or null. Null becomes an empty string, and any other type
     * makes the cast throw.
     */
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<NoticeModel>>> {
        return ApiManager.lemapPayService.getNoticeList(page, action as String? ?: "")
    }

    /**
     * When state is above zero the view is told the notice list is empty. Loading is hidden on
     * every outcome, including a network failure.
     */
    override fun acceptNotice(msg_id: String) {

        bridgeSubscribe(
            ApiManager.lemapPayService
                .clickMsg(msg_id)
                .compose(applyNetworkSchedulers()),
            { bean ->
                if (bean.data.state > 0) {
                    val list = mView
                    list?.showNoticeEmpty()
                } else {
                    mView?.showMessage(bean.msg)
                }
                mView?.unloading()
            },
            {
                mView?.unloading()
            }
        )
    }

    /**
     * Shows loading first. When state is above zero the returned data goes to showJumpBill;
     * otherwise, or on a network error, an error is shown. Loading is hidden either way.
     */
    override fun rejectNotice(mouth: String) {
        mView?.loading()
        bridgeSubscribe(
            ApiManager.lemapPayService
                .getJumpBill(mouth)
                .compose(applyNetworkSchedulers()),
            { bean ->
                if (bean.data.state > 0) {
                    mView?.showJumpBill(bean.data)
                } else {
                    mView?.showError(bean.msg)
                }

                mView?.unloading()
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }

    override fun switchRole(model: SwitchAccountModel, token: String) {
        mView?.loading()
        subscribeSwitchAccount(ApiManager.userSettingService.selectMember(model.uid, model.code, token), model)
    }

    /**
     * The model is passed unchanged to switchRoleSuccess along with the loginTransform result.
     * Loading is hidden on both success and failure.
     */
    private fun subscribeSwitchAccount(observable: Observable<JsonObject>, model: SwitchAccountModel) {
        bridgeSubscribe(
                observable.compose(loginTransform()),
                {
                    mView?.switchRoleSuccess(it, model)
                    mView?.unloading()
                },
                {
                    mView?.showError(it.message)
                    mView?.unloading()
                }
        )
    }

    override fun markNoticeRead(msg_id: String) {
        bridgeSubscribe(
            ApiManager.lemapPayService
                .markMsgRead(msg_id)
                .compose(applyNetworkSchedulers()),
            { bean ->
                mView?.onNoticeMarkedRead()
                mView?.unloading()
            },
            {
                mView?.unloading()
            }
        )
    }

    /**
     * Marks every notice as read. The view is updated through onReadAllMsg only when state is
     * above zero.
     */
    override fun readAllMsg() {
        bridgeSubscribe(
            ApiManager.lemapPayService
                .markAllRead()
                .compose(applyNetworkSchedulers()),
            { bean ->
                if (bean.data.state > 0) {
                    mView?.onReadAllMsg()
                } else {
                    mView?.showMessage(bean.msg)
                }
            },
            {
                mView?.showError(it.message)
            }
        )
    }

    /**
     * The same id that was sent is passed back to onNoticeDeleted, so the view knows which notice
     * the success refers to.
     */
    override fun deleteNotice(msg_id: String) {
        bridgeSubscribe(
            ApiManager.lemapPayService
                .deleteMsg(msg_id)
                .compose(applyNetworkSchedulers()),
            { bean ->
                if (bean.data.state > 0) {
                    mView?.onNoticeDeleted(msg_id)
                } else {
                    mView?.showMessage(bean.msg)
                }
                mView?.unloading()
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }
}
