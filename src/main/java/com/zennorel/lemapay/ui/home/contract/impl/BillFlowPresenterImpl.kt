/*
 * Presenter that fetches wealth balances, bill-flow pages and currency lists for one view. Each
 * method builds a service call and applies applyNetworkSchedulers. It subscribes with
 * bridgeSubscribe and reports success or failure to the view. Every branch ends with unloading, so
 * the loading state clears whether the call works or fails. Each view call goes through a
 * null-safe mView, so results for a detached view are dropped.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.BillFlowContract
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt
import com.blankj.utilcode.util.SPUtils

class BillFlowPresenterImpl : BaseMvpBridgePresenterImpl<BillFlowContract.View>(),BillFlowContract.Presenter {

    override fun geWealthLeBei(currency: String) {
        var observable = ApiManager.lemapPayService.geWealthLeBei(currency)
                .compose(applyNetworkSchedulers())

        observable.bridgeSubscribe({
            mView?.geWealthLeBeiSuccess(it)
            mView?.unloading()
        }, {
            mView?.geWealthLeBeiError(it.message)
            mView?.unloading()
        })
    }

    override fun geWealthWallets(currency: String) {
        var observable = ApiManager.lemapPayService.geWealthWallets(currency)
                .compose(applyNetworkSchedulers())

        observable.bridgeSubscribe({
            mView?.geWealthWalletsSuccess(it)
            mView?.unloading()
        }, {
            mView?.geWealthWalletsError(it.message)
            mView?.unloading()
        })
    }

    override fun getBillFlowList(currency_code:String, from_type:Int,tab:String, page: Int) {
        var observable = ApiManager.lemapPayService.getBillFlowList(currency_code, from_type, tab, page)
                .compose(applyNetworkSchedulers())

        observable.bridgeSubscribe({
            // Only the list and total of the page reach the view, not the whole response.
            mView?.getBillFlowListSuccess(it.data.list, it.data.total)
            mView?.unloading()
        }, {
            mView?.geWealthWalletsError(it.message)
            mView?.unloading()
        })
    }

    override fun getCurrencys(type: String,isWallet: Boolean) {
        var observable = getCurrencysExt(type).compose(applyNetworkSchedulers())

        observable.bridgeSubscribe({
            // The fetched currency list is cached as JSON under "sp_currency_list" only for wallet
            // requests. Other types just pass the list to the view.
            if (isWallet) {
                SPUtils.getInstance().put("sp_currency_list", GsonUtil.toJson(it.data.list))
            }
            // toMutableList hands the view a new list that it can change without touching the
            // response.
            mView?.getCurrencySuccess(it.data.list.toMutableList())
            mView?.unloading()
        }, {
            mView?.getCurrencyError(it.message)
            mView?.unloading()
        })
    }

}
