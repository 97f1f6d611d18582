package com.zennorel.lemapay.ui.me.ext

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel

import io.reactivex.Observable

fun getMineCurrencysExt(type: String = "wallets"): Observable<ResultBean<CurrencyAllModel>> {
    return ApiManager.lemapPayService.getCurrencyAll(type).map {
        val model = it.data
        val list = model.list
        // norrarenList is rebuilt in norraren_currencies order, e.g. codes [B, A] over list [A, B, C]
        // gives [B, A]. Duplicate codes add duplicates, and null codes leave it empty.
        model.norrarenList = arrayListOf()
        it.data.norraren_currencies?.forEach { k ->
            list.forEach { c ->
                if (c.code == k) {
                    model.norrarenList.add(c)
                }
            }
        }
        it
    }
}

/**
 * Fills norrarenList the same way, but also sends tmp_pid, which defaults to the current tcpUid.
 */
fun getCurrencysExt(
    type: String = "wallets",
    tmp_pid: String = UserManager.instance.tcpUid
): Observable<ResultBean<CurrencyAllModel>> {
    return ApiManager.lemapPayService.getCurrencys(type, tmp_pid).map {
        val model = it.data
        val list = model.list
        model.norrarenList = arrayListOf()
        it.data.norraren_currencies?.forEach { k ->
            list.forEach { c ->
                if (c.code == k) {
                    model.norrarenList.add(c)
                }
            }
        }
        it
    }
}
