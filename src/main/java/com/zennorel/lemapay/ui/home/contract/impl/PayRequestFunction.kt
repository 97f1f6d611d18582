/*
 * Builds the request that checks a pay password or pay token. The Long input is ignored. Each call
 * creates a new one-entry map keyed pay_password or pay_token and returns the Observable from
 * ApiManager.payService.checkPayPassword.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.LinkedHashMap

class PayRequestFunction(private val type: Int,
                         private val param: String)
    : Function<Long, Observable<ResultBean<CommonStateModel>>> {
    override fun apply(t: Long): Observable<ResultBean<CommonStateModel>> {
        val paySign = LinkedHashMap<String, String>()
        // type 1: param is the pay password, otherwise a pay token
        if (type == 1) {
            paySign["pay_password"] = param
        } else {
            paySign["pay_token"] = param
        }
        return ApiManager.payService.checkPayPassword(paySign)
    }
}
