/*
 * Turns each Long emitted upstream into a pay-password check request, built from the parameter map
 * fixed at construction.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.model.CommonStateModel

import io.reactivex.Observable
import io.reactivex.functions.Function

class CheckFingerprintPwdFunction(val map: Map<String, String>) : Function<Long, Observable<ResultBean<CommonStateModel>>> {
    override fun apply(it: Long): Observable<ResultBean<CommonStateModel>> {
        // The Long argument is ignored, so every call sends the same map.
        return ApiManager.payService.checkPayPassword(map)
    }
}
