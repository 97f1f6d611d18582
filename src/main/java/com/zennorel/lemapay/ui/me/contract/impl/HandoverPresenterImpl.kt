/*
 * Presenter for a list of handover accounts, built on the paging refresh base class. getObservable
 * supplies the request for one page, and mapObservable reworks that page's items so each item's
 * contact numbers sit in their own fields. getHandoverList runs a single relation action on one
 * account and hands the result to the view.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.HandoverContract
import com.zennorel.lemapay.ui.me.model.HandoverModel
import io.reactivex.Observable

class HandoverPresenterImpl : BaseRefreshImpl<HandoverModel, HandoverContract.View>(), HandoverContract.Presenter {


    override fun getObservable(
        page: Int,
        action: Any?
    ): Observable<ResultBean<BaseListBean<HandoverModel>>> {
        // The action argument must be a non-null String, because the cast fails on null or on any
        // other type.
        return ApiManager.lemapPayService.getHandoverAccounts(page, action as String)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<HandoverModel>>) {
        // Items are changed in place. A contact type other than the three listed is ignored, and
        // if two entries share a type, the later entry's tel wins.
        model.data.list.forEach {
            //循环遍历联系方式

            it.contact_ways.forEach { third ->
                when (third.type) {
                    "potato" -> {
                        it.potatoNumber = third.tel
                    }
                    "phone" -> {
                        it.phoneNumber = third.tel
                    }
                    "whatsapp" -> {
                        it.tgNumber = third.tel
                    }
                }
            }
        }
    }

    override fun getHandoverList(relation_uid: String, action: String, position: Int, group: String) {
        bridgeSubscribe(ApiManager.lemapPayService.handleRelation(relation_uid, action, group).compose(applyNetworkSchedulers()),
            {
                // The response data is tagged with the action, the list position and the server
                // message, so the view can tell which row and which operation the result belongs
                // to.
                it.data.also { result ->
                    result.action = action
                    result.position = position
                    result.message = it.msg
                }.let { model ->
                    mView?.getHandoverOptSuccess(model)
                }
            },
            {
                mView?.showError(it.message)
            })
    }
}
